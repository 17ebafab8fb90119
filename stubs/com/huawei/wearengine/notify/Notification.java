/*
 * Stand-in for the Huawei Wear Engine's Notification and its builder (not served).
 */
package com.huawei.wearengine.notify;

import java.util.HashMap;

/** A notification for a wearable. */
public class Notification {
    public NotificationTemplate templateId;
    public String packageName;
    public String title;
    public String text;
    public HashMap<Integer, String> buttonContents;
    public Action action;

    /** Builds a Notification. */
    public static class Builder {
        private final Notification n = new Notification();

        public Builder setTemplateId(final NotificationTemplate templateId) {
            this.n.templateId = templateId;
            return this;
        }

        public Builder setPackageName(final String packageName) {
            this.n.packageName = packageName;
            return this;
        }

        public Builder setTitle(final String title) {
            this.n.title = title;
            return this;
        }

        public Builder setText(final String text) {
            this.n.text = text;
            return this;
        }

        public Builder setButtonContents(final HashMap<Integer, String> buttonContents) {
            this.n.buttonContents = buttonContents;
            return this;
        }

        public Builder setAction(final Action action) {
            this.n.action = action;
            return this;
        }

        public Notification build() {
            return this.n;
        }
    }
}
