package com.miriza.glocery.models;

/**
 * One message of a conversation, kept under Users/<uid>/Chats/<other uid>/<push key> for both
 * parties under the same push key.
 */
public class ModelChat {

    private String sender, receiver, message, timestamp;

    /**
     * The database needs this public no-argument constructor to build an object from a snapshot.
     */
    public ModelChat() {
    }

    public String getSender() {
        return sender;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getMessage() {
        return message;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
