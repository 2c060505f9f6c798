// Stand-in for the vendor analytics SDK: the sender's cache. Called members only.
package analytics.sender;

public class SenderCache {

    public static SenderCache instance;
}
