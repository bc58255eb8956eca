/*
 * Empty plain class: it declares no fields, constructors or methods.
 */
package gr.brivetia.core.objects;

public class Characteristics {
}
