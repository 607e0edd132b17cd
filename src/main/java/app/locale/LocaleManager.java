/*
 * Shared translation table and binding registry. Construction reads language names from
 * LanguageDTO's fields and fills a key-to-language-to-text table from LanguageDTO.map. It then
 * replaces an unknown saved language and subscribes to LANGUAGE_CHANGED. Bound actors have their
 * applier run at once and again on each language change, using the language stored in UserData.
 */
package app.locale;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.reflect.ClassReflection;
import com.badlogic.gdx.utils.reflect.Field;

import game.shared.SaveHelper;
import app.event.EventBus;
import app.event.EventListener;
import app.event.GameEvent;
import app.event.Message;
import app.locale.apply.LocaleApplier;

import extend.logic.dto.LanguageDTO;
import extend.save.user.UserData;

public class LocaleManager implements EventListener {
    public static LocaleManager instance;

    public Array<String> languages;
    public ObjectMap<String, ObjectMap<String, String>> translations;
    public ObjectMap<Actor, LocaleBinding> bindings;

    /**
     * Lazily creates the instance on first call; LanguageDTO.map is read only at that moment, so
     * rows added later never reach the table.
     */
    public static LocaleManager getInstance() {
        if (instance == null) instance = new LocaleManager();
        return instance;
    }

    public LocaleManager() {
        load();
    }

    public void bind(Actor actor, String key) {
        register(actor, key, chooseApplier(actor));
    }

    /**
     * Bindings are keyed by actor, so binding an actor again replaces its old key and applier;
     * applying at once shows current text without waiting for an event.
     */
    public void register(Actor actor, String key, LocaleApplier applier) {
        LocaleBinding binding = new LocaleBinding(key, actor, applier);
        bindings.put(actor, binding);
        binding.apply();
    }

    public void refresh() {
        for (LocaleBinding binding : bindings.values()) {
            binding.apply();
        }
    }

    public String getLanguage() {
        return UserData.get().language;
    }

    /**
     * Labels get text plus font, Images use the value as a drawable name, and other actors get a
     * no-op.
     */
    public final LocaleApplier chooseApplier(Actor actor) {
        if (actor instanceof Label){
            return LocaleApplier.TEXT_AND_FONT;
        }

        if (actor instanceof Image){
            return LocaleApplier.TEXT;
        }

        return LocaleApplier.NONE;
    }

    public Array<String> readLanguageNames() {
        Array<String> array = new Array<>();

        for (Field field : ClassReflection.getFields(LanguageDTO.class)) {
            String name = field.getName();
            // Every field except key and static ones counts as a language name.
            if (name.equals("key") || field.isStatic()) continue;
            array.add(name);
        }

        return array;
    }

    public String translate(String key) {
        return lookup(key, getLanguage());
    }

    /**
     * A missing key makes the first get return null and the chained call throw, so the key itself
     * comes back; a known key lacking that language returns null.
     */
    public String lookup(String key, String lang) {
        try {
            return translations.get(key).get(lang);
        } catch (Exception exception) {
            return key;
        }
    }

    public void load() {
        languages = readLanguageNames();
        translations = new ObjectMap<>();
        bindings = new ObjectMap<>();

        // A language whose Field can't be resolved is absent here and skipped for every row.
        ObjectMap<String, Field> fields = new ObjectMap<>();
        for (String language : languages) {
            try {
                Field field = ClassReflection.getField(LanguageDTO.class, language);
                fields.put(language, field);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        for (LanguageDTO dto : LanguageDTO.map.values()) {
            ObjectMap<String, String> map = new ObjectMap<>();
            translations.put(dto.key, map);

            for (String language : languages) {
                Field field = fields.get(language);
                if (field == null) continue;

                try {
                    map.put(language, (String) field.get(dto));
                } catch (Exception exception) {
                    // skip values that cannot be read
                }
            }
        }

        String current = getLanguage();
        // An unknown saved language is replaced by the first name found, which needs at least one
        // language field.
        if (!languages.contains(current, false)) {
            SaveHelper.setLanguage(languages.get(0));
        }

        EventBus.subscribe(this, GameEvent.LANGUAGE_CHANGED);
    }

    @Override
    public void onEvent(Message message) {
        switch (message.type) {
            case LANGUAGE_CHANGED:
                refresh();
        }
    }
}
