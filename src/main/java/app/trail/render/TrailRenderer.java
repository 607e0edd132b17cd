/*
 * Builds a textured triangle strip around a path and draws it in the current colour at half alpha.
 * build adds one side of the path, then the other, and breakIndex records where the second side
 * begins; render ends the strip there and starts another so the sides stay separate.
 */
package app.trail.render;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.ImmediateModeRenderer20;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import app.asset.SpineAssets;

public class TrailRenderer {
    public Color color;
    public Texture texture;

    public Vector2 normal;
    public float width;
    public float tailLength;
    public int breakIndex;
    public Array<Vector2> uvs;
    public ImmediateModeRenderer20 batch;
    public Array<Vector2> positions;

    public TrailRenderer() {
        this.uvs = new Array();
        this.positions = new Array();
        this.normal = new Vector2();
        this.width = 60;
        this.tailLength = 10;
        this.color = new Color(Color.WHITE);
        this.batch = new ImmediateModeRenderer20(false, true, 1);
        this.texture = SpineAssets.getTexture("gradient");
    }

    public void clear() {
        positions.clear();
        uvs.clear();
    }

    public void render(Matrix4 projection) {
        if (positions.size <= 0) return;

        texture.bind();

        batch.begin(projection, GL20.GL_TRIANGLE_STRIP);

        for (int i = 0; i < positions.size; i++) {
            if (i == breakIndex) {
                batch.end();
                batch.begin(projection, GL20.GL_TRIANGLE_STRIP);
            }

            Vector2 p = positions.get(i);
            Vector2 t = uvs.get(i);

            batch.color(color.r, color.g, color.b, 0.5f);
            // Only u varies: 0 at the edge and tail, 1 at the path centre, so the texture runs
            // across the width.
            batch.texCoord(t.x, 0);
            batch.vertex(p.x, p.y, 0);
        }
        batch.end();
    }

    /**
     * Per segment adds an edge vertex and the centre vertex with linearly tapering width, then
     * returns the count added; with 4 points and width 60, half-widths are 30, 22.5 and 15.
     */
    public final int buildSide(Array<Vector2> arr, int direction) {
        int index = positions.size;
        for (int i = 0; i < arr.size - 1; i++) {
            Vector2 first = arr.get(i);
            Vector2 second = arr.get(i + 1);
            // Segment direction rotated 90° counter-clockwise gives the side; direction -1 flips
            // it.
            normal.set(first).sub(second).nor();
            normal.set(-normal.y, normal.x);

            float w = (width * (1.0f - i / (float) arr.size));
            normal.scl(w / 2);
            normal.scl(direction);

            positions.add(new Vector2(first.x + normal.x, first.y + normal.y));
            uvs.add(new Vector2(0, 0));
            positions.add(new Vector2(first.x, first.y));
            uvs.add(new Vector2(1, 0));
        }

        // Extend past the last point
        if (tailLength <= 0) {
            positions.add(arr.get(arr.size - 1));
        } else {
            Vector2 first = arr.get(arr.size - 2);
            Vector2 second = arr.get(arr.size - 1);
            // With tailLength 10 and a last segment of (2, 0), the end lands 20 units past the
            // final point.
            normal.set(second).sub(first).scl(this.tailLength);
            positions.add(new Vector2(second.x + normal.x, second.y + normal.y));
        }
        uvs.add(new Vector2(0, 0));
        return positions.size - index;
    }

    public void build(Array<Vector2> path) {
        positions.clear();
        uvs.clear();
        // buildSide needs two points for its segment and tail math.
        if (path.size < 2) return;

        breakIndex = buildSide(path, 1);
        buildSide(path, -1);
    }
}
