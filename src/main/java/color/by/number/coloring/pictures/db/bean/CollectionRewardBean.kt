package color.by.number.coloring.pictures.db.bean

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The reward of a finished collection (puzzle event, jigsaw or level) has been taken.
 */
@Entity(tableName = "collection_reward_info", indices = [Index(value = ["collectionId"], unique = true)])
class CollectionRewardBean(
    @JvmField
    @PrimaryKey
    var collectionId: String,
    @JvmField
    var secondId: String? = null,
    @JvmField
    var isReceived: Boolean,
    @JvmField
    var receivedTime: String,
    @JvmField
    var userId: String,
    @JvmField
    var deviceModel: String?,
    @JvmField
    var deviceManufacturer: String?,
)
