package com.EldeRa;

/**
 * Started by name only (ProfileActivity hands it email, name and memberImage): a plain screen
 * showing its title and those extras (CorePlainScreen).
 */
public class EditProfile extends CorePlainScreen {
}
