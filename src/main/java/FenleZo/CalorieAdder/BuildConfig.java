package FenleZo.CalorieAdder;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
