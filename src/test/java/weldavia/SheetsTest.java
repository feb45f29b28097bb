/*
 * Tests how window sheets and curtains are meshed during WorldMesher.gather. An IsoCurtain with
 * matching, loaded art is expected to become a SheetMesh in WorldMesher.batches instead of a drawn
 * tile. A sheet whose texture is still loading sets the pending flag and is neither drawn nor
 * meshed. Other objects fall through to the drawn list in square order. Sheets.tile and Sheets.art
 * are checked against sample names, and door curtains are expected to be captured together with
 * their door.
 */
package weldavia;

import static example.Host.place;
import static example.Host.sheetSprite;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import viewpoint.models.Models;
import viewpoint.world.WorldMesher;
import zombie.iso.IsoCell;
import zombie.iso.IsoGridSquare;
import zombie.iso.IsoObject;
import zombie.iso.objects.IsoCurtain;
import zombie.iso.objects.IsoDoor;
import zombie.iso.sprite.IsoSprite;
import zombie.iso.sprite.IsoSpriteManager;

class SheetsTest {
    private final IsoCell cell = new IsoCell();
    private final List<IsoObject> drawn = new ArrayList<>();

    /**
     * The batches, pending flag, captured list and sprite map are static, so they are reset here.
     * Squares (0, 0) and (2, 3) are built on the fresh cell of each test instance.
     */
    @BeforeEach void clear() {
        WorldMesher.batches.clear();
        WorldMesher.pending[0] = false;
        Models.captured.clear();
        IsoSpriteManager.instance.getNamedMap().clear();
        new IsoGridSquare(cell, 0, 0, 0);
        new IsoGridSquare(cell, 2, 3, 0);
    }

    private IsoCurtain sheet(int x, int y, IsoSprite sprite) {
        IsoCurtain sheet = new IsoCurtain();
        sheet.sprite = sprite;
        place(cell, x, y, sheet);
        return sheet;
    }

    @Test void windowSheetsAreMeshedInsteadOfDrawnAsTiles() {
        sheet(0, 0, sheetSprite("fittedsheets_01_6", true));
        sheetSprite("fixtures_windows_curtains_01_22", true);
        // This sprite has no texture of its own; the sheet is expected to use the loaded _22 art
        // registered just above.
        sheet(2, 3, new IsoSprite("fixtures_windows_curtains_01_21"));
        WorldMesher.owner = 9;
        WorldMesher.lift = 3;
        WorldMesher.gather(cell, 0, drawn, true);
        assertEquals(List.of(), drawn);
        List<WorldMesher.Emitted> emitted = new ArrayList<>();
        WorldMesher.batches.values().forEach(emitted::addAll);
        // Sorting by owner puts the (0, 0) sheet, owner 0, ahead of the (2, 3) sheet, owner 4,
        // whatever order the batch map iterates in.
        emitted.sort((a, b) -> a.owner() - b.owner());
        assertArrayEquals(SheetMesh.build(true), emitted.get(0).mesh().vertices);
        assertArrayEquals(SheetMesh.build(false), emitted.get(1).mesh().vertices);
        // The fitted sheet is shifted -0.43 along y from its square, and the curtain below is
        // shifted +0.45 along x from square (2, 3).
        assertEquals(List.of(0f, -.43f, 0f, 0, 0), List.of(emitted.get(0).x(), emitted.get(0).y(), emitted.get(0).z(),
            emitted.get(0).owner(), emitted.get(0).lift()));
        assertEquals(List.of(2.45f, 3f, 4), List.of(emitted.get(1).x(), emitted.get(1).y(), emitted.get(1).owner()));
        assertEquals(List.of(9, 3), List.of(WorldMesher.owner, WorldMesher.lift));
    }

    /**
     * The loading sheet (texture id null) only raises pending[0]. A plain IsoObject with sheet
     * art, a curtain without registered art, and tile 24, which is out of range, are all drawn as
     * tiles in placement order.
     */
    @Test void sheetsNotReadyOrNotMatchedAreNotMeshed() {
        IsoCurtain loading = sheet(0, 0, sheetSprite("fittedsheets_01_2", false));
        IsoObject notCurtain = new IsoObject();
        notCurtain.sprite = sheetSprite("fittedsheets_01_6", true);
        place(cell, 0, 0, notCurtain);
        IsoCurtain noArt = sheet(0, 0, new IsoSprite("fixtures_windows_curtains_01_16"));
        IsoCurtain otherSprite = sheet(0, 0, sheetSprite("fixtures_windows_curtains_01_24", true));
        WorldMesher.gather(cell, 0, drawn, true);
        assertTrue(WorldMesher.pending[0]);
        assertTrue(WorldMesher.batches.isEmpty());
        assertFalse(drawn.contains(loading));
        assertEquals(List.of(notCurtain, noArt, otherSprite), drawn);
    }

    @Test void tileAndArtRules() {
        // fittedsheets numbers pass as they are, and window curtains pass only from 16 to 23.
        // Tiles 15 and 24, a non-numeric suffix, another sheet and null all give -1.
        assertEquals(List.of(5, 16, 23, -1, -1, -1, -1, -1), List.of(Sheets.tile("fittedsheets_01_5"),
            Sheets.tile("fixtures_windows_curtains_01_16"), Sheets.tile("fixtures_windows_curtains_01_23"),
            Sheets.tile("fixtures_windows_curtains_01_15"), Sheets.tile("fixtures_windows_curtains_01_24"),
            Sheets.tile("fittedsheets_01_x"), Sheets.tile("walls_01_5"), Sheets.tile(null)));
        // Sample art picks: fittedsheets 5 gives 6 and 8 gives 10; curtains 19 gives 18 and 20
        // gives 22.
        assertEquals(List.of("fittedsheets_01_6", "fittedsheets_01_10", "fixtures_windows_curtains_01_18",
            "fixtures_windows_curtains_01_22"), List.of(Sheets.art("fittedsheets_01_5", 5), Sheets.art("fittedsheets_01_8", 8),
            Sheets.art("fixtures_windows_curtains_01_19", 19), Sheets.art("fixtures_windows_curtains_01_20", 20)));
    }

    /**
     * A door without curtains is captured alone. With curtains set and open, a second "curtains
     * open" model follows, offset by half a square on x and y and drawn unlit.
     */
    @Test void doorCurtainsAreCapturedWithTheDoor() {
        for (boolean open : new boolean[] {false, true}) {
            IsoDoor door = new IsoDoor();
            door.sprite = new IsoSprite("fixtures_doors_01_0");
            door.curtains = open ? "curtains" : null;
            door.curtainOpen = open;
            door.x = 2;
            door.y = 3;
            Models.object(door);
        }
        assertEquals(List.of("fixtures_doors_01_0 at 2.0, 3.0, 0.0", "fixtures_doors_01_0 at 2.0, 3.0, 0.0",
            "curtains open at 2.5, 3.5, 0.0, unlit"), Models.captured);
        // The capturing flag must be clear again once each door capture ends.
        assertFalse(Models.capturing);
    }
}
