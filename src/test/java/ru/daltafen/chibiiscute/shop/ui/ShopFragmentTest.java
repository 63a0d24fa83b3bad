/*
 * Writes shop.json and a permissions file into a temp directory, boots a client under the given
 * user name and opens the shop screen. It then checks browsing, purchases, the balance badge and
 * admin editing. prod and write keep the JSON short: single quotes become double quotes,
 * 'CURRENCY:price' pairs expand into price options, and the comma after the last product is
 * dropped. Only the user Admin gets the shop nodes, so Player sees no admin controls.
 */
package ru.daltafen.chibiiscute.shop.ui;

import static icyllis.modernui.mc.MuiTestAccess.*;
import static org.junit.jupiter.api.Assertions.*;
import static ru.daltafen.chibiiscute.shop.config.ShopCurrency.*;

import icyllis.modernui.mc.*;
import icyllis.modernui.view.*;
import icyllis.modernui.widget.*;

import java.nio.file.*;
import java.util.*;

import net.minecraft.*;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

import ru.daltafen.chibiiscute.admin.AdminCatalogBroadcast;
import ru.daltafen.chibiiscute.admin.ui.*;
import ru.daltafen.chibiiscute.economy.PlayerInGameBalance;
import ru.daltafen.chibiiscute.fabric.client.RouletteUi;
import ru.daltafen.chibiiscute.gui.CurrencyIconView;
import ru.daltafen.chibiiscute.roulette.RouletteClientPlayerCases;
import ru.daltafen.chibiiscute.shop.RequestGuard;
import ru.daltafen.chibiiscute.shop.config.ShopConfig;

/** Экран магазина на клиенте, подключённом к серверу (Main.boot). */
class ShopFragmentTest {
	@TempDir
	Path dir;

	/**
	 * The opts 'MONEY:400,VMONEY:7' become
	 * {'currency':'MONEY','price':400},{'currency':'VMONEY','price':7}. Each product ends with a
	 * comma that write removes before ']'.
	 */
	static String prod(String id, String cat, String reward, String opts) {
		return "{'id':'" + id + "','displayName':'" + id + "','category':'" + cat + "','reward':{'type':" + reward
				+ "},'options':[" + opts.replaceAll("([MV]\\w+):(\\d+)", "{'currency':'$1','price':$2}") + "]},";
	}

	void write(String file, String json) throws Exception {
		Path p = dir.resolve("config/" + file);
		Files.createDirectories(p.getParent());
		Files.writeString(p, json.replace(",]", "]").replace('\'', '"'));
	}

	/** У Admin все права магазина. */
	void open(String user) throws Exception {
		write("chibiiscute/shop.json", "{'categories':[{'id':'a','title':'Еда','icon':'minecraft:chest'},"
				+ "{'id':'b','title':'Блоки','icon':'minecraft:paper'}],'products':["
				+ prod("p1", "a", "'ITEMS','items':[{'item':'minecraft:diamond','count':2}]", "MONEY:400,VMONEY:7")
				+ prod("p2", "a", "'CASE','caseId':'default','caseCount':1", "VMONEY:5")
				+ prod("p3", "a", "'INGAME_MONEY','ingameAmount':1000", "VMONEY:9")
				+ prod("p4", "b", "'ITEMS','items':[{'item':'minecraft:stone','count':1}]", "MONEY:10") + "]}");
		String nodes = "edit.price,edit.category_title,reorder.category,reorder.product,delete.category,delete.product";
		// Each comma-separated node is quoted and prefixed, for example
		// 'chibiiscute.shop.edit.price'.
		write("luckperms/data.json", "{'users':{'Admin':{'permissions':[" + nodes.replaceAll("[^,]+", "'chibiiscute.shop.$0'") + "]}}}");
		Main.boot(dir, user);
		Main.tick(); // каталог пришёл
		class_310.method_1551().method_1507(RouletteUi.openShop(null));
	}

	@AfterEach
	void stop() {
		Main.shutdown();
	}

	static void tap(View v) {
		click(v);
		Main.ticks(2);
	}

	static View text(String s) {
		return withText(s).get(0);
	}

	static List<Object> tags(Class<? extends View> type) {
		return find(type).stream().map(View::getTag).toList();
	}

	static List<Object> ids() {
		return tags(ShopProductCellView.class);
	}

	static View cell(String id) {
		// Finds the cell whose tag equals id, and throws if no such product is shown.
		return find(ShopProductCellView.class).stream().filter(c -> id.equals(c.getTag())).findFirst().get();
	}

	static void enter(String s) {
		find(EditText.class).get(0).setText(s);
	}

	@Test
	void browse() throws Exception {
		open("Player");
		assertEquals(List.of("a", "b"), tags(ShopCategoryCardView.class));
		// Only category a's products p1 to p3 are shown at first.
		assertEquals(List.of("p1", "p2", "p3"), ids());
		tap(cell("p1"));
		assertEquals(2, withText("7").size()); // цена VMONEY и итог
		// The slider switches the price currency, and p1's price and total both read 400.
		tap(find(ShopCurrencySlider.class).get(0));
		assertEquals(2, withText("400").size());
		assertEquals(2, withText("—").size()); // у p2, p3 нет цены в MONEY
		ShopConfig.removeProduct("p2");
		// Removing p2 on the server and broadcasting the catalog updates the open screen and keeps
		// the chosen currency.
		AdminCatalogBroadcast.shop(Main.server());
		Main.ticks(2);
		assertEquals(List.of("p1", "p3"), ids());
		assertEquals(2, withText("400").size());
		tap(text("Блоки"));
		assertEquals(List.of("p4"), ids());
	}

	/** Предметы в инвентаре (здесь — только алмазы). */
	static int items(class_3222 p) {
		return p.method_31548().field_7547.stream().mapToInt(class_1799::method_7947).sum();
	}

	static void buy(String id) {
		RequestGuard.clear();
		tap(cell(id));
		tap(text("Купить"));
	}

	@Test
	void buy() throws Exception {
		open("Player");
		class_3222 p = Main.localPlayer();
		PlayerInGameBalance.add(p, VMONEY, 50);
		PlayerInGameBalance.add(p, MONEY, 150);
		// Quantity 2 holds for the following buys. p1 gives 2 × 2 = 4 diamonds and p2 gives two
		// cases. p3 costs 18 VMONEY, so 50 − 14 − 10 − 18 = 8.
		enter("2");
		buy("p1");
		assertEquals(4, items(p));
		buy("p2");
		assertEquals(2, RouletteClientPlayerCases.getCount("default"));
		buy("p3");
		assertEquals(8, PlayerInGameBalance.get(p, VMONEY));
		// p3 added 2 × 1000 to the 150 MONEY, so the badge reads 2150.
		assertEquals(1, withText("2150").size()); // плашка
		tap(find(ShopCurrencySlider.class).get(0));
		int told = p.actionBarLog.size();
		buy("p3"); // нет цены в MONEY
		enter("64");
		buy("p1"); // 25600 > 2150
		// Neither refused purchase adds an action bar message.
		assertEquals(told, p.actionBarLog.size());
		enter("2");
		buy("p1");
		assertEquals(8, items(p));
		// Two more p1 at 400 MONEY give 2150 − 800 = 1350, and diamonds rise from 4 to 8.
		assertEquals(1, withText("1350").size());
	}

	@Test
	void balanceBadgeOpensAtm() throws Exception {
		open("Player");
		class_310 mc = class_310.method_1551();
		class_437 shop = mc.field_1755;
		tap(find(CurrencyIconView.class).get(0));
		assertTrue(RouletteUi.isAtm(mc.field_1755));
		assertSame(shop, ((MuiScreen) mc.field_1755).getPreviousScreen());
		mc.field_1755.method_25419();
		assertSame(shop, mc.field_1755);
		assertEquals(List.of("p1", "p2", "p3"), ids());
	}

	/** Пункт меню по ПКМ. */
	static void menu(View target, String item) {
		rightClick(target);
		tap(text(item));
	}

	@Test
	void admin() throws Exception {
		open("Player");
		rightClick(text("Еда"));
		rightClick(cell("p1"));
		// As Player, right-clicks open no admin menu and no reorder arrows are shown.
		assertTrue(find(AdminPopupMenu.class).isEmpty());
		assertTrue(find(AdminReorderArrows.class).isEmpty());
		// open boots a new client, so the current one is shut down first.
		Main.shutdown();
		open("Admin");
		tap(find(AdminReorderArrows.class).get(0).getChildAt(1)); // ▼ категории a
		assertEquals(List.of("b", "a"), tags(ShopCategoryCardView.class));
		tap(find(AdminReorderArrows.class).get(2).getChildAt(1)); // ▼ товара p1
		assertEquals(List.of("p2", "p1", "p3"), ids());
		menu(text("Еда"), "Переименовать");
		enter("Фрукты");
		tap(text("ОК"));
		menu(cell("p1"), "Задать цены");
		enter("50 8");
		tap(text("ОК"));
		assertEquals(1, withText("8").size());
		menu(cell("p3"), "Удалить");
		tap(text("Подтвердить"));
		// After p3 is deleted the order is p2, p1, and dragging p1 left by its own width onto p2
		// gives p1, p2.
		drag(cell("p1"), -cell("p1").getWidth(), 0); // на p2 слева
		Main.ticks(2);
		assertEquals(List.of("p1", "p2"), ids());
		assertEquals(1, withText("Товар перемещён").size());
		menu(text("Фрукты"), "Удалить");
		tap(text("Подтвердить"));
		// Deleting the renamed category a leaves only b.
		assertEquals(List.of("b"), tags(ShopCategoryCardView.class));
	}
}
