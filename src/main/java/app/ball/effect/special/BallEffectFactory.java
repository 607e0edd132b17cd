/*
 * Builds a fresh effect object for a ball, either from its item type or from a numeric subtype,
 * and falls back to a plain default when nothing matches. Effects built on BaseBallEffect start
 * with a null ball, so setBall must be called before setupTextures.
 */
package app.ball.effect.special;

import app.ball.ItemType;
import app.ball.effect.BallEffect;
import app.creature.BabyDino;
import app.creature.BabyDinoCage;
import app.creature.BaseSkill;
import app.creature.CloudCounter;
import app.creature.GrassTile;
import app.creature.MiniFly;
import app.creature.MinusThreeSkill;
import app.creature.PlusThreeSkill;
import app.creature.RandomEgg;
import app.creature.VinePop;
import app.creature.WaterDinor;

public class BallEffectFactory {

	/**
	 * Each case returns a new instance, so no two balls share effect state such as a bomb radius
	 * or a thorn hit count. Types without a case get a BaseBallEffect, and a null type throws
	 * NullPointerException from the switch.
	 */
	public static BallEffect create(ItemType type) {
		switch (type) {
			case NORMAL :
				return new TextureEffect();
			case TRANSPARENT:
				return new BubbleEffect();

			case STONE:
				return new StoneEffect();
			case THORN:
				return new ThornEffect();
			case BOMB:
				return new BombEffect();
			case RUBY:
				return new RubyEffect();
			case ROCKET:
				return new RocketEffect();
			case CHANGECOLOR:
				return new ColorBoosterEffect();
			case METEO:
				return new FlameEggEffect();
			case ICE:
				return new IceEffect();
			case FIREFLY:
				return new FireflyEffect();
			case ICE_CAUTION:
				return new CautionEffect();
			case TIME_POISON:
				return new EvilEffect();
			case BOMB2:
				return new DynamiteEffect();
			default:
				return new BaseBallEffect();
		}
	}

	/**
	 * Only subtypes 1 to 4 and 11 to 16 have their own class; every other value, including 0 and 5
	 * to 10, yields a BaseSkill.
	 */
	public static BallEffect createBySubType(int subType) {
		switch (subType) {
			case 1:
				return new BabyDino();		
			case 2:					
				return new MiniFly();
			case 3:					
				return new WaterDinor();
			case 4:
				return new BabyDinoCage();
			
			case 11:				
				return new RandomEgg();
			case 12:					
				return new GrassTile();
			case 13:
				return new VinePop();				
			case 14:
				return new MinusThreeSkill();
			case 15:
				return new PlusThreeSkill();
			case 16:				
				return new CloudCounter();				
			default:				
				return new BaseSkill();
		}
	}

}
