/*
 * Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging): a push message with a
 * notification part (title and body), or a data-only one without it (getNotification() null).
 * Nothing delivers messages here; a test makes one with a public constructor and hands it to the
 * service's onMessageReceived.
 */
package com.google.firebase.messaging;

public final class RemoteMessage {
    private final Notification notification;

    public RemoteMessage(String title, String body) {
        this.notification = new Notification(title, body);
    }

    /** A data-only message: no notification part. */
    public RemoteMessage() {
        this.notification = null;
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
