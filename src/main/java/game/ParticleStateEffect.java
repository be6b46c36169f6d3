/*
 * Loads a particle effect as its parent does, then keeps four starting values for each emitter in
 * one flat list: X-scale high max and high min, then velocity high max and high min. Emitter i's
 * values therefore sit at indices 4i to 4i+3.
 */
package game;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;

import java.util.ArrayList;

public final class ParticleStateEffect extends ParticleEffect {

    private ArrayList<Float> values = new ArrayList<Float>();

    @Override
    public void load(FileHandle particleFile, FileHandle imagesDir) {
        super.load(particleFile, imagesDir);
        for (int i = 0, n = getEmitters().size; i < n; i++) {
            values.add(getEmitters().get(i).getXScale().getHighMax());
            values.add(getEmitters().get(i).getXScale().getHighMin());
            values.add(getEmitters().get(i).getVelocity().getHighMax());
            values.add(getEmitters().get(i).getVelocity().getHighMin());
        }
    }
}
