/*
 * Unlike Firebase, which builds a RemoteMessage from a received push Bundle, this stub takes its
 * data map and notification as given and returns them unchanged.
 */
package com.google.firebase.messaging;

import android.net.Uri;

import java.util.Map;

/**
 * Stand-in for Firebase's RemoteMessage, which Maven Central does not serve: a push message made
 * from its data map and its notification part.
 */
public final class RemoteMessage {

    private final Map<String, String> data;
    private final Notification notification;

    public RemoteMessage(Map<String, String> data, Notification notification) {
        this.data = data;
        this.notification = notification;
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
        private final String clickAction;
        private final String icon;
        private final Uri imageUrl;

        public Notification(String title, String body, String clickAction, String icon, Uri imageUrl) {
            this.title = title;
            this.body = body;
            this.clickAction = clickAction;
            this.icon = icon;
            this.imageUrl = imageUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        public String getClickAction() {
            return clickAction;
        }

        public String getIcon() {
            return icon;
        }

        public Uri getImageUrl() {
            return imageUrl;
        }
    }
}
