package vn.elneFen.model;

/**
 * A gateway of the account, read from the lock cloud's list. lockNum is the number of locks under
 * it, kept as text for display; isOnline is 1 when the gateway is online.
 */
public class Gateway {

    private int gatewayId;
    private String gatewayMac;
    private String lockNum;
    private int isOnline;

    public int getGatewayId() {
        return gatewayId;
    }

    public String getGatewayMac() {
        return gatewayMac;
    }

    public String getLockNum() {
        return lockNum;
    }

    public boolean isOnline() {
        return isOnline == 1;
    }
}
