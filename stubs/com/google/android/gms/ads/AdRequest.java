// Stand-in for an ad SDK's ad request (ads are not rebuilt here): it only carries the agent name.
package com.google.android.gms.ads;

public class AdRequest {

    final String agent;

    AdRequest(String agent) {
        this.agent = agent;
    }

    public static class Builder {

        private String agent;

        public Builder setRequestAgent(String agent) {
            this.agent = agent;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(agent);
        }
    }
}
