/*
 * The private tunnel's state as the service reports it: whether it runs, the node id and address,
 * the network generation and session, the number of active forwards, the transport in use and
 * the last error.
 */
package app.bridge2;

import kotlin.jvm.internal.Intrinsics;

public final class TunnelStatus {
    public final boolean running;
    public final String nodeId;
    public final String ipv4;
    /**
     * The two Long fields are boxed so they can be null when the value is not known.
     */
    public final Long networkGeneration;
    public final Long tunnelSessionId;
    public final int activeForwards;
    public final String selectedTransport;
    public final String lastError;

    // Each set bit of defaultsMask replaces the matching value with its default.
    public TunnelStatus(
        String nodeId,
        String ipv4,
        Long networkGeneration,
        Long tunnelSessionId,
        int activeForwards,
        String selectedTransport,
        String lastError,
        int defaultsMask
    ) {
        // Bit 1 is the only way to set running here: clear gives true, set gives false. Bits 2 to
        // 0x80 default nodeId through lastError to null and activeForwards to 0, so mask 0xFF
        // builds a stopped status with nothing filled in, while mask 0 builds a running one from
        // the arguments as they are.
        this(
            (defaultsMask & 1) == 0,
            (defaultsMask & 2) != 0 ? null : nodeId,
            (defaultsMask & 4) != 0 ? null : ipv4,
            (defaultsMask & 8) != 0 ? null : networkGeneration,
            (defaultsMask & 0x10) != 0 ? null : tunnelSessionId,
            (defaultsMask & 0x20) != 0 ? 0 : activeForwards,
            (defaultsMask & 0x40) != 0 ? null : selectedTransport,
            (defaultsMask & 0x80) != 0 ? null : lastError
        );
    }

    /**
     * Stores every value as given; every object field may be null.
     */
    public TunnelStatus(
        boolean running,
        String nodeId,
        String ipv4,
        Long networkGeneration,
        Long tunnelSessionId,
        int activeForwards,
        String selectedTransport,
        String lastError
    ) {
        this.running = running;
        this.nodeId = nodeId;
        this.ipv4 = ipv4;
        this.networkGeneration = networkGeneration;
        this.tunnelSessionId = tunnelSessionId;
        this.activeForwards = activeForwards;
        this.selectedTransport = selectedTransport;
        this.lastError = lastError;
    }

    // Each set bit of mask keeps the matching value of status instead of the given one.
    public static TunnelStatus copy(
        TunnelStatus status,
        boolean running,
        String nodeId,
        String ipv4,
        Long networkGeneration,
        Long tunnelSessionId,
        int activeForwards,
        String selectedTransport,
        String lastError,
        int mask
    ) {
        // Bits map in the same order as the defaults constructor: 1 running, 2 nodeId, 4 ipv4, 8
        // networkGeneration, 0x10 tunnelSessionId, 0x20 activeForwards, 0x40 selectedTransport,
        // 0x80 lastError. Mask 0xFF copies status field for field; mask 0xFE with running false
        // returns status stopped and otherwise unchanged.
        boolean newRunning = (mask & 1) != 0 ? status.running : running;
        String newNodeId = (mask & 2) != 0 ? status.nodeId : nodeId;
        String newIpv4 = (mask & 4) != 0 ? status.ipv4 : ipv4;
        Long newNetworkGeneration = (mask & 8) != 0 ? status.networkGeneration : networkGeneration;
        Long newTunnelSessionId = (mask & 0x10) != 0 ? status.tunnelSessionId : tunnelSessionId;
        int newActiveForwards = (mask & 0x20) != 0 ? status.activeForwards : activeForwards;
        String newSelectedTransport = (mask & 0x40) != 0 ? status.selectedTransport : selectedTransport;
        String newLastError = (mask & 0x80) != 0 ? status.lastError : lastError;
        // A new instance is always returned and status is left as it was; status is read only for
        // set bits, so with mask 0 it is never dereferenced.
        return new TunnelStatus(newRunning, newNodeId, newIpv4, newNetworkGeneration, newTunnelSessionId,
            newActiveForwards, newSelectedTransport, newLastError);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof TunnelStatus)) return false;
        TunnelStatus status = (TunnelStatus) other;
        if (this.running != status.running) return false;
        // Intrinsics.areEqual counts two nulls as equal and otherwise calls equals, so the Long
        // fields compare by value, not by box identity.
        if (!Intrinsics.areEqual(this.nodeId, status.nodeId)) return false;
        if (!Intrinsics.areEqual(this.ipv4, status.ipv4)) return false;
        if (!Intrinsics.areEqual(this.networkGeneration, status.networkGeneration)) return false;
        if (!Intrinsics.areEqual(this.tunnelSessionId, status.tunnelSessionId)) return false;
        if (this.activeForwards != status.activeForwards) return false;
        if (!Intrinsics.areEqual(this.selectedTransport, status.selectedTransport)) return false;
        if (!Intrinsics.areEqual(this.lastError, status.lastError)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Fields fold in declaration order as h = h*31 + field, with 0 for a null field;
        // Boolean.hashCode gives 1231 for true and 1237 for false, and the int math wraps on
        // overflow.
        int result = Boolean.hashCode(this.running) * 31;
        result = (result + (this.nodeId == null ? 0 : this.nodeId.hashCode())) * 31;
        result = (result + (this.ipv4 == null ? 0 : this.ipv4.hashCode())) * 31;
        result = (result + (this.networkGeneration == null ? 0 : this.networkGeneration.hashCode())) * 31;
        result = (result + (this.tunnelSessionId == null ? 0 : this.tunnelSessionId.hashCode())) * 31;
        result = (Integer.hashCode(this.activeForwards) + result) * 31;
        result = (result + (this.selectedTransport == null ? 0 : this.selectedTransport.hashCode())) * 31;
        return result + (this.lastError == null ? 0 : this.lastError.hashCode());
    }

    @Override
    public final String toString() {
        // Null fields print as null through string concatenation, and every field is listed even
        // when unset.
        return "HutiannetPrivateTunnelStatus(running=" + this.running + ", nodeId=" + this.nodeId + ", ipv4=" + this.ipv4
            + ", networkGeneration=" + this.networkGeneration + ", tunnelSessionId=" + this.tunnelSessionId
            + ", activeForwards=" + this.activeForwards + ", selectedTransport=" + this.selectedTransport
            + ", lastError=" + this.lastError + ")";
    }
}
