/*
 * Immutable value describing one forward: the protocol flag, connector endpoint, ticket and target
 * host and port. equals, hashCode and toString all cover the same five fields, so two specs built
 * from equal values match as map keys.
 */
package app.bridge2;

import app.camera.analysis.MessageUtils;

public final class ForwardSpec {
    public final boolean udp;
    public final String connectorEndpoint;
    public final String ticket;
    public final String targetHost;
    public final int targetPort;

    public ForwardSpec(boolean udp, String connectorEndpoint, String ticket, String targetHost, int targetPort) {
        this.udp = udp;
        this.connectorEndpoint = connectorEndpoint;
        this.ticket = ticket;
        this.targetHost = targetHost;
        this.targetPort = targetPort;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ForwardSpec)) return false;
        ForwardSpec other = (ForwardSpec) o;
        // Calls equals on the three strings directly, so those fields must be non-null or
        // comparison throws.
        return udp == other.udp && connectorEndpoint.equals(other.connectorEndpoint) && ticket.equals(other.ticket)
            && targetHost.equals(other.targetHost) && targetPort == other.targetPort;
    }

    @Override
    public final int hashCode() {
        // Chains udp and the three strings through hashScaled with multiplier 31, then adds the
        // port's hash.
        int result = MessageUtils.hashScaled(MessageUtils.hashScaled(MessageUtils.hashScaled(
            Boolean.hashCode(udp) * 31, 31, connectorEndpoint), 31, ticket), 31, targetHost);
        return Integer.hashCode(targetPort) + result;
    }

    @Override
    public final String toString() {
        // The text includes every field, the ticket among them.
        return MessageUtils.appendLong(new StringBuilder("HutiannetForwardSpec(udp=").append(udp)
            .append(", connectorEndpoint=").append(connectorEndpoint).append(", ticket=").append(ticket)
            .append(", targetHost=").append(targetHost).append(", targetPort="), targetPort, ")");
    }
}
