package gr.brivetia.core.objects;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "addresses")
public class Address {
    @PrimaryKey(autoGenerate = true)
    public int id;
    public String name;
    public String place;
    public String city;
    public String tk;
    public String phone;

    public String getName() { return name; }
    public String getPlace() { return place; }
    public String getCity() { return city; }
    public String getTk() { return tk; }
    public String getPhone() { return phone; }
}
