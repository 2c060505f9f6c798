// Stand-in for the vendor analytics SDK: the sender's state. Called members only.
package analytics.sender;

public class SenderState {

    public static int current;
}
