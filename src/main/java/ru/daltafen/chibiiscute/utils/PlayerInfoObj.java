/*
 * Mutable holder of one player's tab data, filled through constructors or setters. The no-arg
 * constructor starts from role "player" with an empty name and prefix. The four-argument
 * constructor leaves the prefix empty and the badge color 0. The group prefix and badge color have
 * getters but no setters, so only a constructor sets them.
 */
package ru.daltafen.chibiiscute.utils;

/** Данные игрока для таба: роль из LuckPerms, её название, ник, вес, префикс группы и цвет его плашки. */
public class PlayerInfoObj {

    private String role = "player";
    private String roleDisplayName = "Игрок";
    private String username = "";
    private int weight;
    private String groupPrefix = "";
    /**
     * Packed ARGB int; 0 is also what HexColorParser.parseArgbOrZero returns for a missing or
     * invalid color.
     */
    private int groupPrefixBadgeArgb;

    public PlayerInfoObj() {
    }

    public PlayerInfoObj(String role, String roleDisplayName, String username, int weight) {
        this(role, roleDisplayName, username, weight, "", 0);
    }

    public PlayerInfoObj(String role, String roleDisplayName, String username, int weight,
                         String groupPrefix, int groupPrefixBadgeArgb) {
        this.role = role;
        this.roleDisplayName = roleDisplayName;
        this.username = username;
        this.weight = weight;
        this.groupPrefix = groupPrefix;
        this.groupPrefixBadgeArgb = groupPrefixBadgeArgb;
    }

    public String getRole() { return role; }
    public void setRole(String role) { this.role = role; }
    public String getRoleDisplayName() { return roleDisplayName; }
    public void setRoleDisplayName(String roleDisplayName) { this.roleDisplayName = roleDisplayName; }
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public int getWeight() { return weight; }
    public void setWeight(int weight) { this.weight = weight; }
    public String getGroupPrefix() { return groupPrefix; }
    public int getGroupPrefixBadgeArgb() { return groupPrefixBadgeArgb; }
}
