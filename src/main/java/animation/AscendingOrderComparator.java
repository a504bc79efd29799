package animation;

import java.util.Comparator;

public class AscendingOrderComparator implements Comparator<OrderedItem> {
    @Override
    public int compare(OrderedItem first, OrderedItem second) {
        int k = first.order;
        int m = second.order;
        // Compares rather than subtracts, so extreme order values cannot overflow and flip the
        // sign.
        if (k < m) {
            return -1;
        }
        return k > m ? 1 : 0;
    }
}
