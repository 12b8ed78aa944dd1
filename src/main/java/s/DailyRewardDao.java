package s;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;
import color.by.number.coloring.pictures.db.bean.DailyRewardBean;
import color.by.number.coloring.pictures.db.bean.UserImageInfo;
import java.util.List;

/**
 * Pictures the user has opened (user_image_info) and the daily rewards taken (daily_reward_info);
 * AppDatabase.getUserImageDao().
 */
@Dao
public interface DailyRewardDao {
    @Query("SELECT * FROM user_image_info")
    List<UserImageInfo> getAll();

    /** The stored picture, or null. */
    @Query("SELECT * FROM user_image_info WHERE imageId = :imageId LIMIT 1")
    UserImageInfo findByImageId(String imageId);

    /** Which of the given pictures are stored. */
    @Query("SELECT imageId FROM user_image_info WHERE imageId IN (:imageIds)")
    List<String> findImageIds(String... imageIds);

    /** A page of the pictures in progress (coloured regions, not finished), latest first. */
    @Query("SELECT * FROM user_image_info WHERE imageId IN (SELECT imageId FROM region_info) AND imageId NOT IN (SELECT image_path FROM finish_info) ORDER BY id DESC LIMIT :offset, :limit")
    List<UserImageInfo> getImageInfoList(int offset, int limit);

    /** How many pictures are in progress. */
    @Query("SELECT COUNT(*) FROM user_image_info WHERE imageId IN (SELECT imageId FROM region_info) AND imageId NOT IN (SELECT image_path FROM finish_info)")
    int getFinishCount();

    /** A page of the finished pictures, latest first. */
    @Query("SELECT user_image_info.* FROM user_image_info INNER JOIN finish_info ON user_image_info.imageId = finish_info.image_path ORDER BY finish_info.finish_time DESC LIMIT :offset, :limit")
    List<UserImageInfo> queryPage(int offset, int limit);

    @Query("SELECT * FROM daily_reward_info")
    List<DailyRewardBean> getAllRewards();

    /** How many records a reward of a day has. */
    @Query("SELECT COUNT(*) FROM daily_reward_info WHERE rewardDate = :rewardDate AND rewardIndex = :rewardIndex AND received = :received")
    int countReceived(String rewardDate, int rewardIndex, boolean received);

    @Insert
    void insert(UserImageInfo userImageInfo);

    @Update
    void update(UserImageInfo userImageInfo);

    @Insert
    void insert(DailyRewardBean dailyRewardBean);
}
