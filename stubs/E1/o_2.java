/* Stand-in for Remote Config's settings (letter-named): new o_2.b_2().d(interval).c(). */
package E1;

public class o_2 {
    public final long minimumFetchIntervalInSeconds;

    o_2(long minimumFetchIntervalInSeconds) {
        this.minimumFetchIntervalInSeconds = minimumFetchIntervalInSeconds;
    }

    public static class b_2 {
        private long minimumFetchIntervalInSeconds = 43200L;

        public b_2 d(long seconds) {
            minimumFetchIntervalInSeconds = seconds;
            return this;
        }

        public o_2 c() {
            return new o_2(minimumFetchIntervalInSeconds);
        }
    }
}
