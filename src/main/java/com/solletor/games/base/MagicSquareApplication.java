package com.solletor.games.base;

import com.orm.SugarApp;
import com.solletor.games.R;
import com.solletor.games.model.RawModelMagic;

/** Sets up Sugar ORM and the preferences, and stores the shipped puzzles on the first start. */
public class MagicSquareApplication extends SugarApp {

    @Override
    public void onCreate() {
        super.onCreate();
        UserPreferenceManager.init(this);
        if (RawModelMagic.count(RawModelMagic.class) == 0) {
            // One puzzle a line: type,level,target sum,puzzle,answer.
            for (String line : getResources().getStringArray(R.array.puzzles)) {
                String[] parts = line.split(",");
                RawModelMagic.save(new RawModelMagic(parts[0], parts[1], parts[2], parts[3], parts[4]));
            }
        }
    }
}
