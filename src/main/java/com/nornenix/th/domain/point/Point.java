package com.nornenix.th.domain.point;

/**
 * Points of one history entry, or the points about to expire with the notice about it.
 */
public class Point {
    /**
     * points stays 0 and expireMessage null if never assigned. There are no setters.
     */
    private int points;
    private String expireMessage;

    public int getPoints() {
        return points;
    }

    public String getExpireMessage() {
        return expireMessage;
    }
}
