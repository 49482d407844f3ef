package com.telnelin.messagecenter.socket;

/**
 * Socket settings handed from MessageCenter to the socket threads; none are defined yet.
 */
public class SocketConfig {
}
