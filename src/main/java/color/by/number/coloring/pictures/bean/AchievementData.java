/*
 * Groups one achievement category for display: the category id, its selected item, its
 * AchievementBean and its achievements split into pages. Each page entry can resolve its icon
 * names to local file paths.
 */
package color.by.number.coloring.pictures.bean;

import color.by.number.coloring.pictures.ColorPaintApplication;

import java.io.Serializable;
import java.util.List;

import color.by.number.coloring.pictures.db.bean.AchievementBean;

import app.files.FileUtils;

public class AchievementData {

    public int pid;//成就分类
    public int selectedItem;//当前分类被选中的item

    public AchievementBean achievementBean;

    /**
     * 当前成就分类被分页后的成就
     */
    public List<AchievementPageBean> pageList;

    public static class AchievementPageBean implements Serializable {

        public int page;
        public int pid;
        public int aid;
        public int reward;
        public int targetProgress;
        public String iconUnFinished;
        public String iconFinished;

        /**
         * Builds the path under the app's file directory. For example, a directory "/d" and
         * iconFinished "a.png" give "/d/finished/a.png". A null name becomes the text "null" in
         * the path.
         */
        public String getLocalIconFinished(){
            return FileUtils.getDir(ColorPaintApplication.appContext)+"/finished/"+iconFinished;
        }

        public String getLocalIconUnFinished(){
            return FileUtils.getDir(ColorPaintApplication.appContext)+"/unfinished/"+iconUnFinished;
        }

    }
}
