package vn.elneFen.model;

/**
 * An IC card of a lock, as the lock cloud lists it. Dates are in milliseconds; an endDate of 0
 * means the card never expires.
 */
public class Card {

    private int lockId;
    private int cardId;
    private String cardNumber;
    private long startDate;
    private long endDate;
    private long createDate;

    public void setLockId(int lockId) {
        this.lockId = lockId;
    }

    public int getCardId() {
        return cardId;
    }

    public void setCardId(int cardId) {
        this.cardId = cardId;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }
}
