package pellarel.com.hdbitvision.base;

/**界面公共方法和公共字段的封装
 */

public interface BaseInterface {
    //获取布局文件
    int getLayoutId();
    //初始化数据
    void initData();
    /**
     * Request codes passed to doPermission and matched in onRequestPermissionsResult, so they must
     * stay distinct.
     */
    int WRITE_EXTERNAL=1;//写入外部存储权限
    int CAMERA_PERMISSION=2;//相机权限
    int SCAN_WIFI=3;


    /**
     * 初始化View方法
     */
    void initView();

    //更改语言之后需要对更改各个界面的语言
    void changeLanguage();

}
