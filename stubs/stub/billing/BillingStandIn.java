// Stand-in for the payment gateway's checkout (the payment step before a purchase), which can't be
// had here. It records each payment it is asked for and answers UNPAID, unless a test's own call
// to setPaid(transactionId) made it answer paid with that transaction id.
package stub.billing;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BillingStandIn {
    /** The outcome of the payment step. */
    public interface Result {
        void onPaid(String transactionId);

        void onUnpaid();
    }

    /** A payment the app asked for. */
    public record Payment(String orderId, long amount) {
    }

    public static final List<Payment> payments = new CopyOnWriteArrayList<>();
    private static volatile String paidTransactionId;

    private BillingStandIn() {
    }

    /** From now on payments succeed with this transaction id (null: unpaid again). */
    public static void setPaid(String transactionId) {
        paidTransactionId = transactionId;
    }

    /** Back to unpaid, with nothing recorded. */
    public static void reset() {
        paidTransactionId = null;
        payments.clear();
    }

    /** Runs the payment step for the order and amount and reports its outcome at once. */
    public static void pay(String orderId, long amount, Result result) {
        payments.add(new Payment(orderId, amount));
        String transactionId = paidTransactionId;
        if (transactionId != null) {
            result.onPaid(transactionId);
        } else {
            result.onUnpaid();
        }
    }
}
