/*
 * Room entity for purchase_info with a generated id. isUploaded is the one field not taken from
 * Play Billing's purchase; the rest mirror its values.
 */
package color.by.number.coloring.pictures.db.bean;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A store purchase as Play Billing reported it.
 */
@Entity(tableName = "purchase_info")
public class PurchaseInfo {
    @PrimaryKey(autoGenerate = true)
    public long id;

    public String purchaseToken;

    public String productId;

    public boolean isUploaded;

    public String orderId;

    public long purchaseTime;

    public int purchaseState;

    public boolean autoRenewing;

    public boolean acknowledged;
}
