/*
 * Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging): a push message with a
 * notification part (title and body), or a data-only one without it (getNotification() null).
 * Nothing delivers messages here; a test makes one with a public constructor and hands it to the
 * service's onMessageReceived.
 */
package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private final Notification notification;
    private final Map<String, String> data;

    public RemoteMessage(String title, String body) {
        this.notification = new Notification(title, body);
        this.data = new HashMap<>();
    }

    /** A data-only message. */
    public RemoteMessage(Map<String, String> data) {
        this.notification = null;
        this.data = data;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static final class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
