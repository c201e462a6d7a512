// Bukkit stand-in.
package org.bukkit;

public enum ChatColor {
    AQUA, GRAY, RED;

    @Override public String toString() { return "\u00a7" + "b7c".charAt(ordinal()); }

    public static String translateAlternateColorCodes(char alt, String text) {
        // Bukkit lowercases the code letter; this keeps its case.
        return text.replaceAll(java.util.regex.Pattern.quote("" + alt) + "([0-9a-fk-orA-FK-OR])", "\u00a7$1");
    }
}
