// Stand-in for an ad SDK's ad request (ads are not rebuilt here): it only carries the agent name.
package dravario;

public class AdParams {

    final String agent;

    AdParams(String agent) {
        this.agent = agent;
    }

    public static class Builder {

        private String agent;

        public Builder setAgent(String agent) {
            this.agent = agent;
            return this;
        }

        public AdParams build() {
            return new AdParams(agent);
        }
    }
}
