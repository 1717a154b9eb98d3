package jp.tjkapp.adfurikunsdk.moviereward;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Draws entities one after another by weight, without putting them back: an entity of weight 20 is
 * drawn first twice as often as one of weight 10; one of weight 0 is never drawn.
 */
public final class RandomWeightSelector {
    public static final class Entity {
        private final String key;
        private final int weight;
        private final Object userdata;

        Entity(String key, int weight, Object userdata) {
            this.key = key;
            this.weight = weight;
            this.userdata = userdata;
        }

        public Object getUserdata() {
            return userdata;
        }
    }

    private final List<Entity> entities = new ArrayList<>();
    private final Random random = new Random();

    public void add(String key, int weight, Object userdata) {
        entities.add(new Entity(key, Math.max(weight, 0), userdata));
    }

    /** The next entity drawn, or null when no entity with weight is left. */
    public Entity nextEntity() {
        int total = 0;
        for (Entity entity : entities) {
            total += entity.weight;
        }
        if (total <= 0) {
            return null;
        }
        int draw = random.nextInt(total);
        for (int i = 0; i < entities.size(); i++) {
            draw -= entities.get(i).weight;
            if (draw < 0) {
                return entities.remove(i);
            }
        }
        return null;
    }
}
