package animation;

import java.util.Comparator;

public class DescendingOrderComparator implements Comparator<OrderedItem> {
    @Override
    public int compare(OrderedItem first, OrderedItem second) {
        int k = first.order;
        int m = second.order;
        // Inverted result: a larger order sorts first; equal orders compare as 0.
        if (k < m) {
            return 1;
        }
        return k > m ? -1 : 0;
    }
}
