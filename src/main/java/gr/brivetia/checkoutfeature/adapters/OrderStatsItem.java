/*
 * Holder with final fields for one statistics column: a header line and its detail lines. Each
 * line is a name, a value and a bold flag, which OrderStatsRecy reads when it draws the column.
 */
package gr.brivetia.checkoutfeature.adapters;

import java.util.List;

public class OrderStatsItem {
    public final StatsLine header;
    public final List<StatsLine> lines;

    public OrderStatsItem(StatsLine header, List<StatsLine> lines) {
        this.header = header;
        this.lines = lines;
    }

    public static class StatsLine {
        public final String name;
        public final String value;
        public final boolean bold;

        public StatsLine(String name, String value, boolean bold) {
            this.name = name;
            this.value = value;
            this.bold = bold;
        }
    }
}
