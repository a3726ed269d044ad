package offline;

import com.EldeRa.CorePlainScreen;

/**
 * Offline mode screen SignUp names; the code tells nothing of it beyond its name: a plain screen
 * (CorePlainScreen).
 */
public class OfflineMode extends CorePlainScreen {
}
