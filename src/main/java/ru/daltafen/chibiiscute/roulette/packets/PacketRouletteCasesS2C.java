/*
 * Carries the whole case catalog from server to client. from copies the list, and encode writes
 * each case's id and title, then each item's name, count and weight. decode reads them back in the
 * same order, and handleClient hands the list to RouletteClientCases on the client thread.
 */
package ru.daltafen.chibiiscute.roulette.packets;

import java.util.List;

import javax.annotation.Nonnull;

import net.minecraft.class_2540;
import net.minecraft.class_310;

import ru.daltafen.chibiiscute.roulette.RouletteClientCases;
import ru.daltafen.chibiiscute.roulette.config.RouletteCaseDefinition;

/** Сервер → клиент: каталог кейсов. */
public final class PacketRouletteCasesS2C {

    private final List<RouletteCaseDefinition> cases;

    public PacketRouletteCasesS2C(@Nonnull List<RouletteCaseDefinition> cases) {
        this.cases = cases;
    }

    @Nonnull
    public static PacketRouletteCasesS2C from(@Nonnull List<RouletteCaseDefinition> cases) {
        return new PacketRouletteCasesS2C(List.copyOf(cases));
    }

    public static void encode(@Nonnull PacketRouletteCasesS2C pkt, @Nonnull class_2540 buf) {
        buf.method_34062(pkt.cases, (b, def) -> {
            b.method_10814(def.id());
            b.method_10814(def.title());
            b.method_34062(def.items(), (b2, it) -> {
                b2.method_10814(it.item());
                b2.method_10804(it.count());
                b2.method_10804(it.weight());
            });
        });
    }

    @Nonnull
    public static PacketRouletteCasesS2C decode(@Nonnull class_2540 buf) {
        // Java evaluates constructor arguments left to right, so the reads happen in exactly the
        // order encode wrote them. Reordering the record's fields would break the format.
        return new PacketRouletteCasesS2C(buf.method_34066(b -> new RouletteCaseDefinition(b.method_19772(),
                b.method_19772(), b.method_34066(b2 -> new RouletteCaseDefinition.Item(b2.method_19772(),
                        b2.method_10816(), b2.method_10816())))));
    }

    public void handleClient() {
        class_310.method_1551().execute(() -> RouletteClientCases.update(cases));
    }
}
