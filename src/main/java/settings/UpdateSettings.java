package settings;

/**
 * The stored theme: the index of a MeetingNightMode; this contract does not enforce any range.
 */
public interface UpdateSettings {
    void setNightMode(int val);
    int getNightMode();
    int getThemeIndex();
}
