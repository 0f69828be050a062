package app.ui;

/*
主要功能：存储与应用构建配置相关的常量
*/
public final class AppConfig {
    // 标识是否为调试模式
    public static final boolean DEBUG = false;
    // 应用的唯一标识符
    public static final String APPLICATION_ID = "com.example.app";
    // 构建类型 Release
    public static final String BUILD_TYPE = "release";
    // 构建口味 normal
    public static final String FLAVOR = "normal";
    // 应用的版本号
    public static final int VERSION_CODE = 92;
    // 应用的版本名称
    public static final String VERSION_NAME = "1.3.0";
}
