// Stand-in for the ad service's banner request; it carries nothing.
package unnamed;

public class BannerRequest {
    public static class Builder {
        public BannerRequest build() {
            return new BannerRequest();
        }
    }
}
