/*
 * Draws a full-window player list as a grid of cards, three columns by five visible rows, and
 * turns a click on a card's corner button into a tp or tpa chat command. Static methods let other
 * code push player data, TPS, ping and a title into static fields that the open screen reads.
 * updateOnlinePlayers merges playerList with the connection's player names, adds fallback entries,
 * sorts by weight descending and clamps scrollOffset. Rendering and click handling each recompute
 * the same grid geometry from the window size, so a layout change must be made in every copy.
 */
package ru.daltafen.chibiiscute.gui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_634;
import net.minecraft.class_437;
import net.minecraft.class_2561;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import ru.daltafen.chibiiscute.proxy.ResourcesProxy;
import ru.daltafen.chibiiscute.render.PhotoRender;
import ru.daltafen.chibiiscute.utils.MinecraftColorConverter;
import ru.daltafen.chibiiscute.utils.PlayerInfoObj;

public class GuiCustomTab extends class_437 {

    private static final Logger LOGGER = LogManager.getLogger();

    private final class_310 mc = class_310.method_1551();

    /**
     * Keyed by player name and shared by every instance; written by updatePlayerData and
     * updateOnlinePlayers, hence a concurrent map. Keys stay listed even when the connection no
     * longer reports the name, because rebuilds start from these keys.
     */
    public static final Map<String, PlayerInfoObj> playerList = new ConcurrentHashMap<>();
    public static volatile double currentTPS = 0.0;

    /**
     * Display order of names; every iterating reader copies it under its own lock, since
     * updateOnlinePlayers clears and refills it inside that same lock.
     */
    private final List<String> onlinePlayers = Collections.synchronizedList(new ArrayList<>());

    private long lastUpdateTime = 0;
    /**
     * Milliseconds between automatic list rebuilds triggered from rendering.
     */
    private static final long UPDATE_INTERVAL = 5000; // 5 seconds

    /**
     * Layout sizes below are given for a 1920x1080 window and multiplied by the smaller of the
     * width and height ratios.
     */
    private static final int SCREEN_WIDTH_REFERENCE = 1920;
    private static final int SCREEN_HEIGHT_REFERENCE = 1080;

    private static final int CARD_WIDTH_BASE = 530;
    private static final int CARD_HEIGHT_BASE = 140;
    private static final int FONT_SIZE_BASE = 18;

    private static final int PADDING_BASE = 10;
    private static final int SPACING_BASE = 5;

    // Настройки сетки: 3 колонки и 5 рядов
    private static final int MAX_COLUMNS = 3; // 3 колонки
    private static final int VISIBLE_ROWS = 5; // 5 рядов

    /**
     * Index of the first visible grid row, kept between 0 and totalRows minus VISIBLE_ROWS; 50
     * players give 17 rows and a maximum offset of 12.
     */
    private int scrollOffset = 0;

    private static String title = "Custom Tab";

    /**
     * Heading actually drawn; updateTitle replaces it with a colour-converted component.
     */
    private static class_2561 titleComponent = class_2561.method_43470("Custom Tab");
    
    /**
     * Set through updatePing; values of 0 or below are shown as 0.
     */
    public static int playerPing = 0;

    private boolean testDataInitialized = false;

    public GuiCustomTab() {
        super(class_2561.method_43470("Custom Tab"));
        // Registers the newest screen as the static instance so updatePlayerData can refresh it,
        // and builds the list at once so the first frame has names.
        instance = this;
        updateOnlinePlayers();
    }
    
    private static GuiCustomTab instance;
    
    public static GuiCustomTab getInstance() {
        return instance;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
    }
    
    @Override
    public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float partialTicks) {
        // Rebuilds at most once per interval; lastUpdateTime starts at 0, so the first frame
        // rebuilds again even though the constructor already did.
        if (System.currentTimeMillis() - lastUpdateTime > UPDATE_INTERVAL) {
            updateOnlinePlayers();
            lastUpdateTime = System.currentTimeMillis();
        }

        double guiScale = mc.method_22683().method_4495();
        double inverseScale = 1.0 / guiScale;

        method_25420(guiGraphics);

        // Scaling by 1/guiScale lets all following drawing use window pixel coordinates; with
        // guiScale 2 a card drawn at x=400 appears at GUI x=200.
        guiGraphics.method_51448().method_22903();
        guiGraphics.method_51448().method_22905((float) inverseScale,
                (float) inverseScale, 1.0f);

        renderTexturedBackground(guiGraphics);
        renderPlayerList(guiGraphics);
        renderServerInfo(guiGraphics);

        // Popped before super draws its widgets so they keep normal GUI coordinates.
        guiGraphics.method_51448().method_22909();

        super.method_25394(guiGraphics, mouseX, mouseY, partialTicks);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Mouse positions arrive in GUI units and are multiplied back into window pixels to match
        // the unscaled layout used for drawing.
        double guiScale = mc.method_22683().method_4495();
        int pixelMouseX = (int)(mouseX * guiScale);
        int pixelMouseY = (int)(mouseY * guiScale);

        int screenWidth = mc.method_22683().method_4489();
        int screenHeight = mc.method_22683().method_4506();

        int cardWidth = scaled(CARD_WIDTH_BASE);
        int cardHeight = scaled(CARD_HEIGHT_BASE);
        int spacing = scaled(SPACING_BASE);

        int columns = MAX_COLUMNS;
        int visibleRows = VISIBLE_ROWS;

        // At 1920x1080 the scale is 1, so totalWidth = 3*530+2*5 = 1600 and totalHeight =
        // 5*140+4*5 = 720, centred at panelX 160 and panelY 180.
        int totalWidth = columns * cardWidth + (columns - 1) * spacing;
        int totalHeight = visibleRows * cardHeight + (visibleRows - 1) * spacing;

        int panelX = (screenWidth - totalWidth) / 2;
        int panelY = (screenHeight - totalHeight) / 2;

        // Создаем копию списка для безопасной итерации
        List<String> playersCopy;
        synchronized(onlinePlayers) {
            playersCopy = new ArrayList<>(onlinePlayers);
        }

        if (playersCopy.isEmpty()) return super.method_25402(mouseX, mouseY, button);

        // Rows round up, so 7 players give 3 rows; the offset is clamped again because the list
        // may have shrunk since the last scroll.
        int totalRows = (int) Math.ceil((double) playersCopy.size() / columns);
        int maxOffset = Math.max(0, totalRows - visibleRows);
        scrollOffset = Math.min(scrollOffset, maxOffset);

        int visibleStartRow = scrollOffset;
        int visibleEndRow = Math.min(scrollOffset + visibleRows, totalRows);

        for (int row = visibleStartRow; row < visibleEndRow; row++) {
            for (int col = 0; col < columns; col++) {
                // Row-major index: the grid reads left to right, then down.
                int playerIndex = row * columns + col;
                if (playerIndex < playersCopy.size()) {
                    String playerName = playersCopy.get(playerIndex);
                    int x = panelX + col * (cardWidth + spacing);
                    int y = panelY + (row - scrollOffset) * (cardHeight + spacing);

                    // Hit box matches the teleport button drawn in renderPlayerCard, a scaled(50)
                    // square inset scaled(5) from the card's top-right corner, with inclusive
                    // edges.
                    int buttonSize = scaled(50);
                    int buttonX = x + cardWidth - buttonSize - scaled(5);
                    int buttonY = y + scaled(5);

                    if (pixelMouseX >= buttonX && pixelMouseX <= buttonX + buttonSize &&
                            pixelMouseY >= buttonY && pixelMouseY <= buttonY + buttonSize) {

                        onPlayerCardButtonClicked(playerName);
                        return true;
                    }
                }
            }
        }

        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double delta) {
        // Each wheel event moves exactly one row whatever the delta magnitude; up stops at 0, down
        // at totalRows minus VISIBLE_ROWS. The event is always reported as handled.
        int totalRows = (int) Math.ceil(onlinePlayers.size() / (double) MAX_COLUMNS);

        if (delta > 0) {
            scrollOffset = Math.max(0, scrollOffset - 1);
        } else if (delta < 0) {
            int maxOffset = Math.max(0, totalRows - VISIBLE_ROWS);
            scrollOffset = Math.min(scrollOffset + 1, maxOffset);
        }

        return true;
    }

    private void onPlayerCardButtonClicked(String player) {
        sendTpCommand(player);
    }

    /**
     * Replaces playerList with 50 generated entries Player1 to Player50; role cycles by i modulo 6
     * and weight adds i modulo 5, so i=7 gives moderator with weight 80+2=82. onlinePlayers stays
     * empty until the next rebuild.
     */
    private void initializeTestData() {
        playerList.clear();
        onlinePlayers.clear();

        String[] roles = {"admin", "moderator", "vip", "builder", "media", "player"};
        String[] roleNames = {"&cАдмин", "&aМодератор", "&eVIP", "&bСтроитель", "&dМедиа", "&7Игрок"};
        int[] weights = {100, 80, 60, 40, 30, 10};

        for (int i = 1; i <= 50; i++) {
            String playerName = "Player" + i;
            String role = roles[i % roles.length];
            String roleDisplayName = roleNames[i % roles.length];
            int weight = weights[i % weights.length] + (i % 5);

            PlayerInfoObj playerInfo = new PlayerInfoObj();
            playerInfo.setUsername(playerName);
            playerInfo.setRole(role);
            playerInfo.setRoleDisplayName(roleDisplayName);
            playerInfo.setWeight(weight);

            playerList.put(playerName, playerInfo);
        }

        LOGGER.info("Инициализировано {} тестовых игроков", playerList.size());
    }

    // Method to update player data
    public static void updatePlayerData(Map<String, PlayerInfoObj> newPlayerData) {
        // A null map is logged and ignored, leaving current data in place.
        if (newPlayerData == null) {
            LOGGER.warn("Попытка обновить данные игроков null картой");
            return;
        }
        
        // Очищаем и заполняем новыми данными
        playerList.clear();
        // Entries missing from the new map are dropped, but names still reported by the connection
        // get fallback data again on the next rebuild.
        playerList.putAll(newPlayerData);
        
        // Если есть экземпляр интерфейса, обновляем список
        GuiCustomTab currentInstance = getInstance();
        if (currentInstance != null) {
            currentInstance.updateOnlinePlayers();
        }
        
    }

    // Method to update server metrics
    public static void updateServerMetrics(double tps) {
        currentTPS = tps;
    }

    // Method to update title
    public static void updateTitle(String newTitle) {
        title = newTitle;
        // Colour codes are converted once here rather than on every frame.
        titleComponent = MinecraftColorConverter.convertToComponent(newTitle);
    }

    /**
     * Builds the names as a set union of playerList keys and connection profile names, so a name
     * present in both appears once; the set's order is discarded by the weight sort.
     */
    private void updateOnlinePlayers() {
        synchronized(onlinePlayers) {
            onlinePlayers.clear();
            
            // Create a temporary copy to avoid concurrent modification
            Set<String> playerNames = new HashSet<>(playerList.keySet());
            class_634 connection = mc.method_1562();
            if (connection != null) {
                connection.method_2880().forEach(entry -> playerNames.add(entry.method_2966().getName()));
            }
            
            for (String playerName : playerNames) {
                onlinePlayers.add(playerName);
                
                // If player doesn't have data in playerList, create basic one
                if (!playerList.containsKey(playerName)) {
                    // Names known only from the connection get fallback info so sorting and card
                    // drawing find an entry.
                    PlayerInfoObj fallbackInfo = createFallbackPlayerInfo(playerName);
                    playerList.put(playerName, fallbackInfo);
                }
            }

            // Sorts by weight, highest first; List.sort is stable, so equal weights keep the set's
            // iteration order, and a missing entry compares as equal.
            onlinePlayers.sort((player1, player2) -> {
                PlayerInfoObj info1 = playerList.get(player1);
                PlayerInfoObj info2 = playerList.get(player2);

                if (info1 != null && info2 != null) {
                    return Integer.compare(info2.getWeight(), info1.getWeight());
                }
                return 0;
            });

            // Clamps after the size changes; shrinking from 50 to 10 players gives 4 rows and an
            // offset of 0.
            int totalRows = (int) Math.ceil(onlinePlayers.size() / (double) MAX_COLUMNS);
            scrollOffset = Math.min(scrollOffset, Math.max(0, totalRows - VISIBLE_ROWS));
        }
    }
    
    // Create fallback player data if no data is received from server
    private PlayerInfoObj createFallbackPlayerInfo(String username) {
        PlayerInfoObj playerInfo = new PlayerInfoObj();
        playerInfo.setUsername(username);
        
        // Assign default roles based on username patterns (fallback logic)
        if (username.equalsIgnoreCase(mc.method_1548().method_1676())) { // Current player
            playerInfo.setRole("admin");
            playerInfo.setRoleDisplayName("Админ");
            playerInfo.setWeight(100);
        } else if (username.toLowerCase().contains("mod") || username.toLowerCase().contains("helper")) {
            playerInfo.setRole("moderator");
            playerInfo.setRoleDisplayName("Модератор");
            playerInfo.setWeight(50);
        } else if (username.length() <= 3) {
            playerInfo.setRole("vip");
            playerInfo.setRoleDisplayName("VIP");
            playerInfo.setWeight(30);
        } else {
            playerInfo.setRole("player");
            playerInfo.setRoleDisplayName("Игрок");
            playerInfo.setWeight(10);
        }
        
        return playerInfo;
    }

    private float getScreenScaleFactor() {
        int screenWidth = mc.method_22683().method_4489();
        int screenHeight = mc.method_22683().method_4506();

        // The smaller ratio keeps the layout inside both dimensions; a 2560x1080 window gives
        // min(1.333, 1.0) = 1.0.
        float scaleX = (float) screenWidth / SCREEN_WIDTH_REFERENCE;
        float scaleY = (float) screenHeight / SCREEN_HEIGHT_REFERENCE;
        return Math.min(scaleX, scaleY);
    }

    private float getFontScale() {
        // Text scale is three times the layout scale, 3.0 at 1920x1080.
        return getScreenScaleFactor() * 3.0f;
    }

    private int scaled(int baseValue) {
        // Rounds to the nearest pixel; 530 at scale 0.75 is 397.5, rounded to 398.
        return Math.round(baseValue * getScreenScaleFactor());
    }

    private void renderTexturedBackground(class_332 guiGraphics) {
        int screenWidth = mc.method_22683().method_4489();
        int screenHeight = mc.method_22683().method_4506();

        // The background targets 1750x880 but stays at least scaled(50) smaller than the window
        // each way, and is centred on its own rather than on the card grid.
        int panelWidth = scaled(1750);
        int panelHeight = scaled(880);

        panelWidth = Math.min(panelWidth, screenWidth - scaled(50));
        panelHeight = Math.min(panelHeight, screenHeight - scaled(50));

        int panelX = (screenWidth - panelWidth) / 2;
        int panelY = (screenHeight - panelHeight) / 2;

        guiGraphics.method_25290(
                ResourcesProxy.getTexture(ResourcesProxy.BIG_WINDOW),
                panelX, panelY,
                0, 0,
                panelWidth, panelHeight,
                panelWidth, panelHeight
        );

        float titleFontScale = getFontScale() * 1.3f;
        // Measured width is multiplied by the same factor used for the pose scale, so centring
        // works in window pixels.
        int titleWidth = (int) (mc.field_1772.method_27525(titleComponent) * titleFontScale);

        int titleX = panelX + (panelWidth - titleWidth) / 2;
        int titleY = panelY + scaled(18);

        guiGraphics.method_51448().method_22903();
        // Translate, then scale, so the text drawn at 0,0 in the enlarged space lands at titleX,
        // titleY.
        guiGraphics.method_51448().method_46416(titleX, titleY, 0);
        guiGraphics.method_51448().method_22905(titleFontScale, titleFontScale, 1.0f);

        guiGraphics.method_51439(mc.field_1772, titleComponent, 0, 0, 0xFFFFFF, false);
        guiGraphics.method_51448().method_22909();
    }

    private void renderServerInfo(class_332 guiGraphics) {
        int screenWidth = mc.method_22683().method_4489();
        int screenHeight = mc.method_22683().method_4506();

        int padding = scaled(PADDING_BASE);
        int spacing = scaled(SPACING_BASE);
        int cardWidth = scaled(CARD_WIDTH_BASE);
        int cardHeight = scaled(CARD_HEIGHT_BASE);

        int columns = MAX_COLUMNS;
        int visibleRows = VISIBLE_ROWS;

        int totalWidth = columns * cardWidth + (columns - 1) * spacing;
        int totalHeight = visibleRows * cardHeight + (visibleRows - 1) * spacing;

        int panelX = (screenWidth - totalWidth) / 2;
        int panelY = (screenHeight - totalHeight) / 2;

        int onlineCount;
        synchronized(onlinePlayers) {
            onlineCount = onlinePlayers.size();
        }
        
        // TPS and ping come from the static fields set by updateServerMetrics and updatePing; the
        // online count includes fallback entries.
        String serverInfoText = String.format("TPS: %.1f | Онлайн: %d | Пинг: %dмс",
                currentTPS,
                onlineCount,
                playerPing > 0 ? playerPing : 0);

        // Centred under the card grid using the scaled text width, placed scaled(20) below the
        // grid's bottom edge.
        int infoX = panelX + (totalWidth - (int)(mc.field_1772.method_1727(serverInfoText) * getFontScale())) / 2;
        int infoY = panelY + totalHeight + scaled(20);

        guiGraphics.method_51448().method_22903();
        guiGraphics.method_51448().method_46416(infoX, infoY, 0);
        guiGraphics.method_51448().method_22905(getFontScale(), getFontScale(), 1.0f);

        guiGraphics.method_51433(mc.field_1772, serverInfoText, 0, 0, 0xFFFFFF, false);
        guiGraphics.method_51448().method_22909();
    }

    private void renderPlayerList(class_332 guiGraphics) {
        int screenWidth = mc.method_22683().method_4489();
        int screenHeight = mc.method_22683().method_4506();

        int cardWidth = scaled(CARD_WIDTH_BASE);
        int cardHeight = scaled(CARD_HEIGHT_BASE);
        int spacing = scaled(SPACING_BASE);

        int columns = MAX_COLUMNS;
        int visibleRows = VISIBLE_ROWS;

        int totalWidth = columns * cardWidth + (columns - 1) * spacing;
        int totalHeight = visibleRows * cardHeight + (visibleRows - 1) * spacing;

        int panelX = (screenWidth - totalWidth) / 2;
        int panelY = (screenHeight - totalHeight) / 2;

        // Создаем копию списка для безопасной итерации и отображения
        List<String> playersCopy;
        synchronized(onlinePlayers) {
            playersCopy = new ArrayList<>(onlinePlayers);
        }

        // An empty list draws no cards and leaves scrollOffset unchanged.
        if (playersCopy.isEmpty()) {
            return;
        }

        int totalRows = (int) Math.ceil((double) playersCopy.size() / columns);
        int maxOffset = Math.max(0, totalRows - visibleRows);
        scrollOffset = Math.min(scrollOffset, maxOffset);

        int visibleStartRow = scrollOffset;
        int visibleEndRow = Math.min(scrollOffset + visibleRows, totalRows);

        for (int row = visibleStartRow; row < visibleEndRow; row++) {
            for (int col = 0; col < columns; col++) {
                int playerIndex = row * columns + col;
                if (playerIndex < playersCopy.size()) {
                    String playerName = playersCopy.get(playerIndex);

                    int x = panelX + col * (cardWidth + spacing);
                    // Rows are placed relative to scrollOffset, so the first visible row sits at
                    // panelY.
                    int y = panelY + (row - scrollOffset) * (cardHeight + spacing);

                    renderPlayerCard(guiGraphics, playerName, x, y, cardWidth, cardHeight);
                }
            }
        }
    }

    private void renderPlayerCard(class_332 guiGraphics, String playerName, int x, int y, int width, int height) {
        int spacing = scaled(SPACING_BASE);
        // Avatar is at most scaled(100), never taller than the card minus spacing, and centred
        // vertically.
        int avatarSize = Math.min(height - spacing, scaled(100));

        // Card background
        guiGraphics.method_25290(
                ResourcesProxy.getTexture(ResourcesProxy.BUTTON_HOVER),
                x, y,
                0, 0,
                width, height,
                width, height
        );

        int avatarX = x + spacing + scaled(15);
        int avatarY = y + (height - avatarSize) / 2;

        renderPlayerAvatar(guiGraphics, playerName, avatarX, avatarY, avatarSize, avatarSize);

        // Get player info for display
        PlayerInfoObj playerInfo = playerList.get(playerName);
        // Shows the stored username, passed through the colour converter, falling back to the list
        // key when no entry exists.
        String displayName = playerInfo != null ? playerInfo.getUsername() : playerName;

        class_2561 nameComponent = MinecraftColorConverter.convertToComponent(displayName);

        int nameX = avatarX + avatarSize + spacing;
        String role = null;
        class_2561 roleComponent = null;
        int roleHeight = 0;

        // The role line is optional; without it roleHeight stays 0 and the name alone is centred
        // vertically.
        if (playerInfo != null && playerInfo.getRoleDisplayName() != null) {
            role = playerInfo.getRoleDisplayName();
            roleComponent = MinecraftColorConverter.convertToComponent(role);
            roleHeight = (int)(mc.field_1772.field_2000 * getFontScale());
        }

        int nameHeight = (int)(mc.field_1772.field_2000 * getFontScale());
        // Combined height of name, a scaled(4) gap and role, used to centre both lines within the
        // card.
        int lineHeight = nameHeight + scaled(4) + roleHeight;

        int textY = y + (height - lineHeight) / 2;

        // Name
        guiGraphics.method_51448().method_22903();
        guiGraphics.method_51448().method_46416(nameX, textY, 0);
        guiGraphics.method_51448().method_22905(getFontScale(), getFontScale(), 1.0f);

        guiGraphics.method_51439(mc.field_1772, nameComponent, 0, 0, 0xFFFFFF, false);
        guiGraphics.method_51448().method_22909();

        // Role
        if (roleComponent != null) {
            int roleY = textY + nameHeight + scaled(4);
            guiGraphics.method_51448().method_22903();
            guiGraphics.method_51448().method_46416(nameX, roleY, 0);
            guiGraphics.method_51448().method_22905(getFontScale(), getFontScale(), 1.0f);

            guiGraphics.method_51439(mc.field_1772, roleComponent, 0, 0, 0xAAAAAA, false);
            guiGraphics.method_51448().method_22909();
        }

        // Must stay equal to the hit test in method_25402, or clicks and the drawn button drift
        // apart.
        int buttonSize = scaled(50);
        int buttonX = x + width - buttonSize - scaled(5);
        int buttonY = y + scaled(5);

        guiGraphics.method_25290(
                ResourcesProxy.getTexture(ResourcesProxy.BUTTON_TP),
                buttonX, buttonY,
                0, 0,
                buttonSize, buttonSize,
                buttonSize, buttonSize
        );
    }


    private void renderPlayerAvatar(class_332 guiGraphics, String playerName, int x, int y, int width, int height) {
        try {
            // Any exception from the avatar renderer draws a grey box with a question mark
            // instead, so one failing avatar does not abort the frame.
            PhotoRender.getInstance().drawAvatar(guiGraphics, playerName, x, y, width, height, 1.0f);
        } catch (Exception e) {
            // Fallback if PhotoRender fails
            guiGraphics.method_25294(x, y, x + width, y + height, 0xFF666666);
            
            guiGraphics.method_51448().method_22903();
            guiGraphics.method_51448().method_46416(x + width/2 - 2, y + height/2 - 4, 0);
            guiGraphics.method_51448().method_22905(getFontScale(), getFontScale(), 1.0f);
            guiGraphics.method_51433(mc.field_1772, "?", 0, 0, 0xFFFFFF, false);
            guiGraphics.method_51448().method_22909();
        }
    }

    private void sendTpCommand(String playerName) {
        // Permission level 2 selects a direct tp; otherwise a tpa request is sent, both without a
        // leading slash.
        boolean hasOp = mc.field_1724 != null && mc.field_1724.method_5687(2);
        String command = hasOp ? "tp " + playerName : "tpa " + playerName;
        mc.field_1724.field_3944.method_45730(command);
    }

    /**
     * 18 and above is green, 15 up to 18 yellow, anything lower red, all as opaque ARGB.
     */
    private int getTpsColor(double tps) {
        if (tps >= 18) return 0xFF00FF00;
        if (tps >= 15) return 0xFFFFFF00;
        return 0xFFFF0000;
    }

    /**
     * Lower is better here: up to 40 green, up to 50 yellow, above red.
     */
    private int getMsptColor(double mspt) {
        if (mspt <= 40) return 0xFF00FF00;
        if (mspt <= 50) return 0xFFFFFF00;
        return 0xFFFF0000;
    }

    /**
     * Up to 100 green, up to 200 yellow, above red.
     */
    private int getPingColor(int ping) {
        if (ping <= 100) return 0xFF00FF00;
        if (ping <= 200) return 0xFFFFFF00;
        return 0xFFFF0000;
    }

    private int getRoleColor(String role) {
        // Matches role ids case-insensitively, with aliases sharing a colour; unknown roles get
        // grey, and a null role throws.
        switch (role.toLowerCase()) {
            case "admin":
            case "owner":
            case "administrator":
                return 0xFFFF0000;
            case "vip":
            case "premium":
            case "donator":
                return 0xFFFFFF00;
            case "moderator":
            case "mod":
            case "helper":
                return 0xFF00FF00;
            case "builder":
            case "media":
                return 0xFF00FFFF;
            default:
                return 0xFF888888;
        }
    }

    // Method to update ping
    public static void updatePing(int newPing) {
        playerPing = newPing;
    }

    // Method to manually refresh player list
    public void refreshPlayerList() {
        // Forces an immediate rebuild outside the render interval.
        updateOnlinePlayers();
    }

    @Override
    public boolean method_25421() {
        // Returning false keeps the game running while this screen is open.
        return false;
    }
}
