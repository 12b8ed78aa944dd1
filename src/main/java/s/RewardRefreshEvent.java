package s;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import color.by.number.coloring.pictures.db.bean.UserImageAssetBean;
import java.util.List;

/**
 * Pictures the user owns (user_image_asset); AppDatabase.getUserImageAssetDao().
 */
@Dao
public interface RewardRefreshEvent {
    @Query("SELECT * FROM user_image_asset")
    List<UserImageAssetBean> getAll();

    /** The asset of one picture, or null. */
    @Query("SELECT * FROM user_image_asset WHERE image_id = :imageId LIMIT 1")
    UserImageAssetBean findAsset(String imageId);

    /** The assets among the given pictures. */
    @Query("SELECT * FROM user_image_asset WHERE image_id IN (:imageIds)")
    List<UserImageAssetBean> findAssets(String... imageIds);

    @Insert
    void insert(UserImageAssetBean... userImageAssetBeans);
}
