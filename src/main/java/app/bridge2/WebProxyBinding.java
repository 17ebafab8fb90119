/*
 * Value type describing one web proxy route: origin, egress node, target host and port, local
 * forward port, and the set of handles using it. equals, hashCode and toString cover all six
 * fields. localForwardPort is the only mutable field. Changing it while the binding sits in a
 * hash-based collection leaves the binding stored under its old hash.
 */
package app.bridge2;

import app.camera.analysis.MessageUtils;

import java.util.LinkedHashSet;

import kotlin.jvm.internal.Intrinsics;

public final class WebProxyBinding {
    public final String egressNodeId;
    /**
     * Insertion-ordered set. Set equality compares contents only, so two bindings with the same
     * handles added in different order are equal.
     */
    public final LinkedHashSet handles;
    public int localForwardPort;
    public final String origin;
    public final String targetHost;
    public final int targetPort;

    public WebProxyBinding(String origin, String egressNodeId, String targetHost, int targetPort, int localForwardPort, LinkedHashSet handles) {
        Intrinsics.checkNotNullParameter(origin, "origin");
        this.origin = origin;
        this.egressNodeId = egressNodeId;
        this.targetHost = targetHost;
        this.targetPort = targetPort;
        this.localForwardPort = localForwardPort;
        this.handles = handles;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof WebProxyBinding)) {
            return false;
        }
        WebProxyBinding webProxyBinding = (WebProxyBinding) other;
        // egressNodeId, targetHost and handles are dereferenced directly here, so they must be
        // non-null for equals.
        return Intrinsics.areEqual(this.origin, webProxyBinding.origin) && this.egressNodeId.equals(webProxyBinding.egressNodeId) && this.targetHost.equals(webProxyBinding.targetHost) && this.targetPort == webProxyBinding.targetPort && this.localForwardPort == webProxyBinding.localForwardPort && this.handles.equals(webProxyBinding.handles);
    }

    @Override
    public final int hashCode() {
        // hashScaled folds in egressNodeId and then targetHost. The two ports follow the pattern
        // (hash + field) * 31. Handles are added last, with no final multiply.
        int hash = MessageUtils.hashScaled(MessageUtils.hashScaled(this.origin.hashCode() * 31, 31, this.egressNodeId), 31, this.targetHost);
        int withTargetPort = (Integer.hashCode(this.targetPort) + hash) * 31;
        int withForwardPort = (Integer.hashCode(this.localForwardPort) + withTargetPort) * 31;
        return this.handles.hashCode() + withForwardPort;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("WebProxyBinding(origin=");
        sb.append(origin);
        sb.append(", egressNodeId=");
        sb.append(egressNodeId);
        sb.append(", targetHost=");
        sb.append(targetHost);
        sb.append(", targetPort=");
        sb.append(targetPort);
        sb.append(", localForwardPort=");
        sb.append(localForwardPort);
        sb.append(", handles=");
        sb.append(handles);
        sb.append(")");
        return sb.toString();
    }
}
