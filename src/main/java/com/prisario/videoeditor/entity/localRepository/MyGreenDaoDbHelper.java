/*
 * Open helper for the app's greenDAO database that adds a schema migration when the stored version
 * is older than the current one. On upgrade it runs the parent upgrade, then hands the eight
 * listed DAO classes to GreenDaoCompatibleUpdateHelper. The helper's callback logs each failure
 * message and the final success, and the two version numbers and the end of the migration are
 * logged as well.
 */
package com.prisario.videoeditor.entity.localRepository;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.prisario.videoeditor.entity.ProjectDao;
import com.prisario.videoeditor.entity.ProjectVideoDao;
import com.prisario.videoeditor.utils.LogUtils;

import org.greenrobot.greendao.database.Database;

public class MyGreenDaoDbHelper extends DaoMaster.DevOpenHelper {

    public MyGreenDaoDbHelper(Context context, String name) {
        super(context, name);
    }

    public MyGreenDaoDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
        LogUtils.log("MyGreenDaoDbHelper", "----" + oldVersion + "---先前和更新之后的版本---" + newVersion + "----");
        // Only a real version increase runs the migration; an equal or lower newVersion just logs
        // the two numbers.
        if (oldVersion < newVersion) {
            LogUtils.log("MyGreenDaoDbHelper", "进行数据库升级");
            new GreenDaoCompatibleUpdateHelper()
                    .setCallBack(new GreenDaoCompatibleUpdateHelper.GreenDaoCompatibleUpdateCallBack() {
                        @Override
                        public void onFailedLog(String message) {
                            LogUtils.log("MyGreenDaoDbHelper", "升级失败日志 ===> " + message);
                        }

                        @Override
                        public void onFinalSuccess() {
                            LogUtils.log("MyGreenDaoDbHelper", "进行数据库升级 ===> 成功");
                        }
                    })
                    .compatibleUpdate(db,
                            ProjectDao.class,
                            ProjectVideoDao.class,
                            MediaItemDataDao.class,
                            AudioDurationDataDao.class,
                            AudioMediaItemDataDao.class,
                            DoodleItemDataDao.class,
                            DurationIntervalDataDao.class,
                            MediaMatrixDataDao.class
                    );
            LogUtils.log("MyGreenDaoDbHelper", "进行数据库升级--完成");
        }
    }

    /**
     * greenDAO's base helper forwards the SQLiteDatabase upgrade to this Database overload, and
     * this body is empty, so the super call above changes no tables through it.
     */
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {

    }
}
