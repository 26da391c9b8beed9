/*
 * Builds the camera's filter catalog on top of BaseFilterManager. It groups the shared filter
 * instances it inherits into categories, maps thumbnail drawables to display names and to newly
 * built filter objects, and tracks the selected filter and the user's favorites. Three methods
 * share one numbering: a FilterSet's position in getFilterSets matches the number
 * getFilterCategory returns and the number getFiltersByCategory accepts, for 1 through 12.
 * Favorites are one in-memory set of timestamped key strings. The set is loaded from
 * CameraPreferences in the constructor, read by isFavorite and getSortedFavorites, and written
 * back whole by setFavorite. The popular and lookup lists are filled on first request and reused
 * after that.
 */
package app.filter;

import android.content.Context;
import android.text.TextUtils;

import camera.pro.video.beauty.camera.R;

import beauty.BeautyFilter;
import beauty.LevelBeautyFilter;
import beauty.ToneBeautyFilter;

import category.FilterSet;

import filter.CameraFilter;
import core.LutFilter;

import daily.StoryFilter;
import daily.WarmFilter;

import effect.AdoreFilter;
import effect.AmaroFilter;
import effect.AmountFilter;
import effect.BlackCatFilter;
import effect.BleachFilter;
import effect.BlendFilter;
import effect.BlueFilter;
import effect.BlueOrangeFilter;
import effect.BrannanFilter;
import effect.BrooklynFilter;
import effect.CalmFilter;
import effect.ComicFilter;
import effect.ContractFilter;
import effect.CoolFilter;
import effect.CoralFilter;
import effect.CrayonFilter;
import effect.DaylightFilter;
import effect.DistanceFilter;
import effect.DryFilter;
import effect.EarlyBirdFilter;
import effect.EdgeDetectionFilter;
import effect.EmeraldFilter;
import effect.EvergreenFilter;
import effect.FairytaleFilter;
import effect.FogFilter;
import effect.FreudFilter;
import effect.FrostedFilter;
import effect.GlowFilter;
import effect.GrassFilter;
import effect.HealthyFilter;
import effect.HefeFilter;
import effect.HeightLightFilter;
import effect.HudsonFilter;
import effect.InkFilter;
import effect.InstantFilter;
import effect.InvertFilter;
import effect.KevinFilter;
import effect.LatteFilter;
import effect.LegofiedFilter;
import effect.LithoFilter;
import effect.LomoFilter;
import effect.N1997Filter;
import effect.NashvilleFilter;
import effect.NostalgiaFilter;
import effect.PixarFilter;
import effect.PixelizeFilter;
import effect.ProcessFilter;
import effect.PunchFilter;
import effect.RainFilter;
import effect.ReliefFilter;
import effect.RiseFilter;
import effect.RomanceFilter;
import effect.SakuraFilter;
import effect.SketchFilter;
import effect.SkinWhitenFilter;
import effect.SoftFilter;
import effect.SpringFilter;
import effect.SunriseFilter;
import effect.SunsetFilter;
import effect.SutroFilter;
import effect.SweetsFilter;
import effect.TenderFilter;
import effect.ThermalFilter;
import effect.TileMosaicFilter;
import effect.TintFilter;
import effect.ToasterFilter;
import effect.TrianglesFilter;
import effect.ValenciaFilter;
import effect.VintageFilter;
import effect.WaldenFilter;
import effect.WaveFilter;
import effect.WhiteCatFilter;
import effect.WrapFilter;
import effect.YellowFilter;

import lookup.LookupFilter;

import manager.BaseFilterManager;

import mono.BlackFilter;
import mono.ClassicalFilter;
import mono.DecadeFilter;
import mono.GrayFilter;
import mono.InkwellFilter;
import mono.PaleFilter;
import mono.SilenceFilter;
import mono.VastFilter;
import mono.YellowingFilter;

import app.camera.capture.CameraPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Adds the popular list, seven food lookup filters, favorites and selection state to the inherited
 * catalog. Most filter fields read here (normalWarmFilter, lookup14Filter, noneFilter and so on)
 * and the lookupFilters list are inherited, because this class does not declare them. The static
 * createFilter needs no instance, and every other method works on this object's shared state.
 */
public class FilterManager extends BaseFilterManager
{
    /**
     * Stored and returned as given by setSelectedIndex and getSelectedIndex. Nothing in this class
     * checks it against a list size or keeps it in step with selectedFilter, so callers must keep
     * the two consistent. It starts at 0 by Java default.
     */
    private int selectedIndex;
    /**
     * Created on the first getSortedFavorites call and then cleared and refilled on every later
     * call. A caller that keeps the returned list will see its contents replaced by the next call
     * rather than get a snapshot.
     */
    private ArrayList<CameraFilter> sortedFavorites;
    /**
     * Starts as null until setSelectedFilter is called. Only setSelectedFilter changes it, and
     * getSelectedFilter returns it as is, so a caller must handle null before anything has been
     * selected.
     */
    private CameraFilter selectedFilter;
    /**
     * Final and created empty. getPopularFilters fills it once on first use, and getFilterCategory
     * reads it through that method, so membership is fixed after the first call.
     */
    private final ArrayList<CameraFilter> popularFilters = new ArrayList<>();
    /**
     * The seven food lookup filters below are built once per manager in the constructor and
     * shared. getLookupFilters adds them to the food category, and findFilterByKey returns the
     * same instances for their "Lookup_..." keys.
     */
    private final LookupFilter fruitFilter;
    private final LookupFilter yummyFilter;
    private final LookupFilter pastaFilter;
    private final LookupFilter fishFilter;
    private final LookupFilter crispyFilter;
    private final LookupFilter meatFilter;
    private final LookupFilter saladsFilter;
    /**
     * Holds one string per favorite in the form the comparator in getSortedFavorites expects: a
     * timestamp, an '&', then the filter key. It is a HashSet, so iteration order is not insertion
     * order. That is why getSortedFavorites sorts by the timestamp prefix before building its
     * list.
     */
    private final Set<String> favoriteKeys;

    /**
     * super(context) runs first, so the inherited filter fields exist before this constructor adds
     * its own. The favorites are read from CameraPreferences only here. Later changes made with
     * setFavorite write back to preferences, but this object never reloads them.
     */
    public FilterManager(Context context)
    {
        super(context);
        // Each food lookup filter is built from a raw LUT resource and given a food thumbnail. The
        // same thumbnail IDs appear in createFilter and getFilterNameRes, so the pairing of
        // thumbnail and LUT here must match theirs. For example, the thumbnail filter_thumb_food17
        // goes with lut_fruit in all three places.
        this.fruitFilter = new LookupFilter(R.raw.lut_fruit, context, R.drawable.filter_thumb_food17);
        this.yummyFilter = new LookupFilter(R.raw.lut_yummy, context, R.drawable.filter_thumb_food18);
        this.pastaFilter = new LookupFilter(R.raw.lut_pasta, context, R.drawable.filter_thumb_food19);
        this.fishFilter = new LookupFilter(R.raw.lut_fish, context, R.drawable.filter_thumb_food20);
        this.crispyFilter = new LookupFilter(R.raw.lut_crispy, context, R.drawable.filter_thumb_food21);
        this.meatFilter = new LookupFilter(R.raw.lut_meat, context, R.drawable.filter_thumb_food22);
        this.saladsFilter = new LookupFilter(R.raw.lut_salads, context, R.drawable.filter_thumb_food23);
        // The preference values are copied into a new HashSet. Adding or removing favorites then
        // changes this manager's own set, which setFavorite passes back to CameraPreferences after
        // each change.
        this.favoriteKeys = new HashSet<>(CameraPreferences.getInstance().getFavoriteFilters());
    }

    /**
     * Builds a brand-new filter of the same kind as the given one, using its thumbnail resource ID
     * as the only key. It tests one branch after another and returns at the first match, so each
     * thumbnail must appear at most once. A filter whose thumbnail matches no branch gives null,
     * and callers must handle that. A null argument throws NullPointerException when getThumb is
     * called. A thumbnail that should work both here and in getFilterNameRes needs a branch in
     * each method.
     */
    public static CameraFilter createFilter(CameraFilter filter, Context cxt)
    {
        // Only the thumbnail ID is read from the argument. Any other state of the given filter,
        // such as its settings, is not carried over to the new instance.
        int i = filter.getThumb();
        // Nearly every branch ends its constructor call with the argument 0, and ComicFilter takes
        // that 0 as its only argument. Pass the same trailing value when adding a branch, unless
        // the new class takes a different list of arguments.
        if (i == R.drawable.filter_thumb_daily1)
            return new StoryFilter(cxt, 0);
        if (i == R.drawable.filter_thumb_daily2)
            return new WarmFilter(cxt, 0);
        if (i == R.drawable.filter_thumb_daily3)
            return new NostalgiaFilter(cxt, 0);
        if (i == R.drawable.filter_thumb_daily4)
            return new YellowFilter(cxt, 0);
        if (i == R.drawable.filter_thumb_daily5)
            return new N1997Filter(cxt, 0);
        if (i == R.drawable.filter_thumb_daily6)
            return new GlowFilter(cxt, 0);
        if (i == R.drawable.filter_thumb_daily7)
            return new SkinWhitenFilter(cxt, 0);
        if (i == R.drawable.filter_thumb_daily8)
            return new SunriseFilter(cxt, 0);
        if (i == R.drawable.filter_thumb_daily9)
            return new SunsetFilter(cxt, 0);
        if (i == R.drawable.filter_thumb_daily10)
            return new RomanceFilter(cxt, 0);
        if (i == R.drawable.filter_thumb_daily11)
            return new NashvilleFilter(cxt, 0);
        if (i == R.drawable.filter_thumb_daily12)
            return new LomoFilter(cxt, 0);
        if (i == R.drawable.filter_thumb_daily13)
            return new SpringFilter(cxt, 0);
        if (i == R.drawable.filter_thumb_daily14)
            return new HudsonFilter(cxt, 0);
        // BeautyFilter takes only a context and the trailing 0, while the next two branches use
        // LevelBeautyFilter with one extra integer. filter_thumb_people2 passes 5 and
        // filter_thumb_people3 passes 3, so those two entries differ only in that number.
        if (i == R.drawable.filter_thumb_people1)
            return new BeautyFilter(cxt, 0);
        if (i == R.drawable.filter_thumb_people2)
            return new LevelBeautyFilter(cxt, 5, 0);
        if (i == R.drawable.filter_thumb_people3)
            return new LevelBeautyFilter(cxt, 3, 0);
        // All nine ToneBeautyFilter entries, from people4 to people12, pass four floats before the
        // trailing 0. They differ only in those floats. For example, people4 and people5 share
        // 0.33, 0.63 and 0.4 and differ in the fourth value, 0.35 against 0.6.
        if (i == R.drawable.filter_thumb_people4)
            return new ToneBeautyFilter(cxt, 0.33f, 0.63f, 0.4f, 0.35f, 0);
        if (i == R.drawable.filter_thumb_people5)
            return new ToneBeautyFilter(cxt, 0.33f, 0.63f, 0.4f, 0.6f, 0);
        if (i == R.drawable.filter_thumb_people6)
            return new ToneBeautyFilter(cxt, 0.33f, 0.63f, 0.7f, 0.35f, 0);
        if (i == R.drawable.filter_thumb_people7)
            return new ToneBeautyFilter(cxt, 0.33f, 0.63f, 0.7f, 0.6f, 0);
        if (i == R.drawable.filter_thumb_people8)
            return new ToneBeautyFilter(cxt, 0.33f, 0.3f, 0.7f, 0.6f, 0);
        if (i == R.drawable.filter_thumb_people9)
            return new ToneBeautyFilter(cxt, 0.0f, 0.99f, 0.7f, 0.6f, 0);
        if (i == R.drawable.filter_thumb_people10)
            return new ToneBeautyFilter(cxt, 0.33f, 0.63f, 0.4f, 0.0f, 0);
        if (i == R.drawable.filter_thumb_people11)
            return new ToneBeautyFilter(cxt, 0.33f, 0.63f, 1.0f, 0.0f, 0);
        if (i == R.drawable.filter_thumb_people12)
            return new ToneBeautyFilter(cxt, 0.33f, 0.63f, 0.4f, 1.0f, 0);
        // The first four colorful entries blend a raw resource (blend1 to blend4) with the integer
        // 200. The entries from colorful5 on blend drawable gradients (graduient_background0 to
        // 13) with 100. So BlendFilter must accept either kind of resource ID as its second
        // argument.
        if (i == R.drawable.filter_thumb_colorful1)
            return new BlendFilter(cxt, R.raw.blend1, 200, 0);
        if (i == R.drawable.filter_thumb_colorful2)
            return new BlendFilter(cxt, R.raw.blend2, 200, 0);
        if (i == R.drawable.filter_thumb_colorful3)
            return new BlendFilter(cxt, R.raw.blend3, 200, 0);
        if (i == R.drawable.filter_thumb_colorful4)
            return new BlendFilter(cxt, R.raw.blend4, 200, 0);
        if (i == R.drawable.filter_thumb_colorful5)
            return new BlendFilter(cxt, R.drawable.graduient_background0, 100, 0);
        if (i == R.drawable.filter_thumb_colorful6)
            return new BlendFilter(cxt, R.drawable.graduient_background1, 100, 0);
        if (i == R.drawable.filter_thumb_colorful7)
            return new BlendFilter(cxt, R.drawable.graduient_background2, 100, 0);
        if (i == R.drawable.filter_thumb_colorful8)
            return new BlendFilter(cxt, R.drawable.graduient_background3, 100, 0);
        if (i == R.drawable.filter_thumb_colorful9)
            return new BlendFilter(cxt, R.drawable.graduient_background4, 100, 0);
        if (i == R.drawable.filter_thumb_colorful10)
            return new BlendFilter(cxt, R.drawable.graduient_background5, 100, 0);
        if (i == R.drawable.filter_thumb_colorful11)
            return new BlendFilter(cxt, R.drawable.graduient_background6, 100, 0);
        if (i == R.drawable.filter_thumb_colorful12)
            return new BlendFilter(cxt, R.drawable.graduient_background7, 100, 0);
        if (i == R.drawable.filter_thumb_colorful13)
            return new BlendFilter(cxt, R.drawable.graduient_background8, 100, 0);
        if (i == R.drawable.filter_thumb_colorful14)
            return new BlendFilter(cxt, R.drawable.graduient_background9, 100, 0);
        if (i == R.drawable.filter_thumb_colorful15)
            return new BlendFilter(cxt, R.drawable.graduient_background10, 100, 0);
        if (i == R.drawable.filter_thumb_colorful16)
            return new BlendFilter(cxt, R.drawable.graduient_background11, 100, 0);
        if (i == R.drawable.filter_thumb_colorful17)
            return new BlendFilter(cxt, R.drawable.graduient_background12, 100, 0);
        if (i == R.drawable.filter_thumb_colorful18)
            return new BlendFilter(cxt, R.drawable.graduient_background13, 100, 0);
        if (i == R.drawable.filter_thumb_natural1)
            return new SakuraFilter(cxt, 0);
        if (i == R.drawable.filter_thumb_natural2)
            return new PixarFilter(cxt, 0);
        if (i == R.drawable.filter_thumb_natural3)
            return new HealthyFilter(cxt, 0);
        if (i == R.drawable.filter_thumb_natural4)
            return new AmaroFilter(cxt, 0);
        if (i == R.drawable.filter_thumb_natural5)
            return new CalmFilter(cxt, 0);
        if (i == R.drawable.filter_thumb_natural6)
            return new BrannanFilter(cxt, 0);
        if (i == R.drawable.filter_thumb_natural7)
            return new RiseFilter(cxt, 0);
        if (i == R.drawable.filter_thumb_natural8)
            return new WaldenFilter(cxt, 0);
        if (i == R.drawable.filter_thumb_natural9)
            return new HefeFilter(cxt, 0);
        if (i == R.drawable.filter_thumb_natural10)
            return new EarlyBirdFilter(cxt, 0);
        if (i == R.drawable.filter_thumb_natural11)
            return new KevinFilter(cxt, 0);
        if (i == R.drawable.filter_thumb_natural12)
            return new ToasterFilter(cxt, 0);
        if (i == R.drawable.filter_thumb_natural13)
            return new TenderFilter(cxt, 0);
        if (i == R.drawable.filter_thumb_natural14)
            return new EmeraldFilter(cxt, 0);
        if (i == R.drawable.filter_thumb_natural15)
            return new EvergreenFilter(cxt, 0);
        if (i == R.drawable.filter_thumb_natural16)
            return new CoralFilter(cxt, 0);
        if (i == R.drawable.filter_thumb_natural17)
            return new GrassFilter(cxt, 0);
        if (i == R.drawable.filter_thumb_natural18)
            return new SoftFilter(cxt, 0);
        // The food1 to food16 and movie1 to movie14 thumbnails all build a LutFilter with the
        // resource ID first. The food17 to food23 entries below use LookupFilter instead, with the
        // same argument order.
        if (i == R.drawable.filter_thumb_food1)
            return new LutFilter(R.raw.lut_food1, cxt, 0);
        if (i == R.drawable.filter_thumb_food2)
            return new LutFilter(R.raw.lut_food2, cxt, 0);
        if (i == R.drawable.filter_thumb_food3)
            return new LutFilter(R.raw.lut_food3, cxt, 0);
        if (i == R.drawable.filter_thumb_food4)
            return new LutFilter(R.raw.lut_food4, cxt, 0);
        if (i == R.drawable.filter_thumb_food5)
            return new LutFilter(R.raw.lut_food5, cxt, 0);
        if (i == R.drawable.filter_thumb_food6)
            return new LutFilter(R.raw.lut_food6, cxt, 0);
        if (i == R.drawable.filter_thumb_food7)
            return new LutFilter(R.raw.lut_food7, cxt, 0);
        if (i == R.drawable.filter_thumb_food8)
            return new LutFilter(R.raw.lut_food8, cxt, 0);
        if (i == R.drawable.filter_thumb_food9)
            return new LutFilter(R.raw.lut_food9, cxt, 0);
        if (i == R.drawable.filter_thumb_food10)
            return new LutFilter(R.raw.lut_food10, cxt, 0);
        if (i == R.drawable.filter_thumb_food11)
            return new LutFilter(R.raw.lut_food11, cxt, 0);
        if (i == R.drawable.filter_thumb_food12)
            return new LutFilter(R.raw.lut_food12, cxt, 0);
        if (i == R.drawable.filter_thumb_food13)
            return new LutFilter(R.raw.lut_food13, cxt, 0);
        if (i == R.drawable.filter_thumb_food14)
            return new LutFilter(R.raw.lut_food14, cxt, 0);
        if (i == R.drawable.filter_thumb_food15)
            return new LutFilter(R.raw.lut_food15, cxt, 0);
        if (i == R.drawable.filter_thumb_food16)
            return new LutFilter(R.raw.lut_food16, cxt, 0);
        // These seven branches build new LookupFilter objects from the same LUTs as the seven
        // fields made in the constructor. Through this path they get 0 where the constructor
        // passes a thumbnail drawable.
        if (i == R.drawable.filter_thumb_food17)
            return new LookupFilter(R.raw.lut_fruit, cxt, 0);
        if (i == R.drawable.filter_thumb_food18)
            return new LookupFilter(R.raw.lut_yummy, cxt, 0);
        if (i == R.drawable.filter_thumb_food19)
            return new LookupFilter(R.raw.lut_pasta, cxt, 0);
        if (i == R.drawable.filter_thumb_food20)
            return new LookupFilter(R.raw.lut_fish, cxt, 0);
        if (i == R.drawable.filter_thumb_food21)
            return new LookupFilter(R.raw.lut_crispy, cxt, 0);
        if (i == R.drawable.filter_thumb_food22)
            return new LookupFilter(R.raw.lut_meat, cxt, 0);
        if (i == R.drawable.filter_thumb_food23)
            return new LookupFilter(R.raw.lut_salads, cxt, 0);
        if (i == R.drawable.filter_thumb_movie1)
            return new LutFilter(R.raw.lut_movie1, cxt, 0);
        if (i == R.drawable.filter_thumb_movie2)
            return new LutFilter(R.raw.lut_movie2, cxt, 0);
        if (i == R.drawable.filter_thumb_movie3)
            return new LutFilter(R.raw.lut_movie3, cxt, 0);
        if (i == R.drawable.filter_thumb_movie4)
            return new LutFilter(R.raw.lut_movie4, cxt, 0);
        if (i == R.drawable.filter_thumb_movie5)
            return new LutFilter(R.raw.lut_movie5, cxt, 0);
        if (i == R.drawable.filter_thumb_movie6)
            return new LutFilter(R.raw.lut_movie6, cxt, 0);
        if (i == R.drawable.filter_thumb_movie7)
            return new LutFilter(R.raw.lut_movie7, cxt, 0);
        if (i == R.drawable.filter_thumb_movie8)
            return new LutFilter(R.raw.lut_movie8, cxt, 0);
        if (i == R.drawable.filter_thumb_movie9)
            return new LutFilter(R.raw.lut_movie9, cxt, 0);
        if (i == R.drawable.filter_thumb_movie10)
            return new LutFilter(R.raw.lut_movie10, cxt, 0);
        if (i == R.drawable.filter_thumb_movie11)
            return new LutFilter(R.raw.lut_movie11, cxt, 0);
        if (i == R.drawable.filter_thumb_movie12)
            return new LutFilter(R.raw.lut_movie12, cxt, 0);
        if (i == R.drawable.filter_thumb_movie13)
            return new LutFilter(R.raw.lut_movie13, cxt, 0);
        if (i == R.drawable.filter_thumb_movie14)
            return new LutFilter(R.raw.lut_movie14, cxt, 0);
        if (i == R.drawable.filter_thumb_art1)
            return new ThermalFilter(cxt, 0);
        if (i == R.drawable.filter_thumb_art2)
            return new InkFilter(cxt, 0);
        if (i == R.drawable.filter_thumb_art3)
            return new ReliefFilter(cxt, 0);
        if (i == R.drawable.filter_thumb_art4)
            return new CrayonFilter(cxt, 0);
        if (i == R.drawable.filter_thumb_art5)
            return new FrostedFilter(cxt, 0);
        if (i == R.drawable.filter_thumb_art6)
            return new PixelizeFilter(cxt, 0);
        if (i == R.drawable.filter_thumb_art7)
            return new TileMosaicFilter(cxt, 0);
        if (i == R.drawable.filter_thumb_art8)
            return new WrapFilter(cxt, 0);
        if (i == R.drawable.filter_thumb_art9)
            return new TrianglesFilter(cxt, 0);
        if (i == R.drawable.filter_thumb_art10)
            return new LegofiedFilter(cxt, 0);
        if (i == R.drawable.filter_thumb_art11)
            return new WaveFilter(cxt, 0);
        if (i == R.drawable.filter_thumb_art12)
            return new EdgeDetectionFilter(cxt, 0);
        if (i == R.drawable.filter_thumb_art13)
            return new DistanceFilter(cxt, 0);
        if (i == R.drawable.filter_thumb_art14)
            return new BlueOrangeFilter(cxt, 0);
        if (i == R.drawable.filter_thumb_art15)
            return new InvertFilter(cxt, 0);
        if (i == R.drawable.filter_thumb_art16)
            return new ValenciaFilter(cxt, 0);
        if (i == R.drawable.filter_thumb_art17)
            return new SketchFilter(cxt, 0);
        // ComicFilter is the only branch here that is built without the context.
        if (i == R.drawable.filter_thumb_art18)
            return new ComicFilter(0);
        if (i == R.drawable.filter_thumb_bw1)
            return new ClassicalFilter(cxt, 0);
        if (i == R.drawable.filter_thumb_bw2)
            return new VastFilter(cxt, 0);
        if (i == R.drawable.filter_thumb_bw3)
            return new GrayFilter(cxt, 0);
        if (i == R.drawable.filter_thumb_bw4)
            return new DecadeFilter(cxt, 0);
        if (i == R.drawable.filter_thumb_bw5)
            return new BlackFilter(cxt, 0);
        if (i == R.drawable.filter_thumb_bw6)
            return new PaleFilter(cxt, 0);
        if (i == R.drawable.filter_thumb_bw7)
            return new InkwellFilter(cxt, 0);
        if (i == R.drawable.filter_thumb_bw8)
            return new YellowingFilter(cxt, 0);
        if (i == R.drawable.filter_thumb_bw9)
            return new SilenceFilter(cxt, 0);
        if (i == R.drawable.filter_thumb_sky1)
            return new HeightLightFilter(cxt, 0);
        if (i == R.drawable.filter_thumb_sky2)
            return new WhiteCatFilter(cxt, 0);
        if (i == R.drawable.filter_thumb_sky3)
            return new BlackCatFilter(cxt, 0);
        if (i == R.drawable.filter_thumb_sky4)
            return new DaylightFilter(cxt, 0);
        if (i == R.drawable.filter_thumb_sky5)
            return new FogFilter(cxt, 0);
        if (i == R.drawable.filter_thumb_sky6)
            return new SutroFilter(cxt, 0);
        if (i == R.drawable.filter_thumb_sky7)
            return new SweetsFilter(cxt, 0);
        if (i == R.drawable.filter_thumb_sky8)
            return new FreudFilter(cxt, 0);
        if (i == R.drawable.filter_thumb_sky9)
            return new ContractFilter(cxt, 0);
        // The sky10 and sky11 entries are both TintFilter and differ only in the float, 0.85098
        // against 0.1. The AmountFilter pair below works the same way with 0.15 and 0.8.
        if (i == R.drawable.filter_thumb_sky10)
            return new TintFilter(cxt, 0.85098f, 0);
        if (i == R.drawable.filter_thumb_sky11)
            return new TintFilter(cxt, 0.1f, 0);
        if (i == R.drawable.filter_thumb_sky12)
            return new CoolFilter(cxt, 0);
        if (i == R.drawable.filter_thumb_sky13)
            return new BrooklynFilter(cxt, 0);
        if (i == R.drawable.filter_thumb_sky14)
            return new AmountFilter(cxt, 0.15f, 0);
        if (i == R.drawable.filter_thumb_sky15)
            return new AmountFilter(cxt, 0.8f, 0);
        if (i == R.drawable.filter_thumb_sky16)
            return new RainFilter(cxt, 0);
        if (i == R.drawable.filter_thumb_sky17)
            return new DryFilter(cxt, 0);
        if (i == R.drawable.filter_thumb_download1)
            return new AdoreFilter(cxt, 0);
        if (i == R.drawable.filter_thumb_download2)
            return new FairytaleFilter(cxt, 0);
        if (i == R.drawable.filter_thumb_download3)
            return new VintageFilter(cxt, 0);
        if (i == R.drawable.filter_thumb_download4)
            return new LatteFilter(cxt, 0);
        if (i == R.drawable.filter_thumb_download5)
            return new LithoFilter(cxt, 0);
        if (i == R.drawable.filter_thumb_download6)
            return new BleachFilter(cxt, 0);
        if (i == R.drawable.filter_thumb_download7)
            return new BlueFilter(cxt, 0);
        if (i == R.drawable.filter_thumb_download8)
            return new InstantFilter(cxt, 0);
        if (i == R.drawable.filter_thumb_download9)
            return new ProcessFilter(cxt, 0);
        if (i == R.drawable.filter_thumb_download10)
            return new PunchFilter(cxt, 0);
        // This is reached only when no branch matched, for example with a thumbnail used only by a
        // FilterSet header such as filter_thumb_food.
        return null;
    }

    /**
     * Overrides the base version to add the seven food lookup filters to the inherited list. It
     * returns that list itself, not a copy. getFiltersByCategory(6) and getFilterCategory both use
     * it, and the food FilterSet sits at position 6 in getFilterSets.
     */
    @Override
    protected List<CameraFilter> getLookupFilters()
    {
        // The list is filled only while it is empty, so calling this again does not add the
        // filters twice. Callers that add to the returned list turn off this fill and change the
        // category for everyone who uses it.
        if (lookupFilters.isEmpty())
        {
            // The order of these calls sets the order of the list. Inherited lookup filters and
            // the food filters made in this class are mixed together: lookup14Filter first, then
            // fruit, salads, yummy and so on. Rearrange these lines to change the order.
            lookupFilters.add(lookup14Filter);
            lookupFilters.add(this.fruitFilter);
            lookupFilters.add(this.saladsFilter);
            lookupFilters.add(this.yummyFilter);
            lookupFilters.add(lookup18Filter);
            lookupFilters.add(this.pastaFilter);
            lookupFilters.add(lookup19Filter);
            lookupFilters.add(this.fishFilter);
            lookupFilters.add(this.meatFilter);
            lookupFilters.add(this.crispyFilter);
            lookupFilters.add(lookup15Filter);
            lookupFilters.add(lookup16Filter);
            lookupFilters.add(lookup17Filter);
            lookupFilters.add(lookup20Filter);
            lookupFilters.add(lookup21Filter);
            lookupFilters.add(lookup22Filter);
            lookupFilters.add(lookup23Filter);
            lookupFilters.add(lookup25Filter);
            lookupFilters.add(lookup24Filter);
            lookupFilters.add(lookup26Filter);
            lookupFilters.add(lookup27Filter);
            lookupFilters.add(lookup28Filter);
            lookupFilters.add(lookup29Filter);
        }
        // The list always holds the 23 entries added above unless it was not empty on entry. In
        // that case it is returned with whatever it already held.
        return lookupFilters;
    }

    /**
     * Turns a stored favorite key back into one of the shared filter instances by checking its
     * suffix in a fixed order, and stops at the first match. For example, "1700&Fog" ends with
     * "Fog" and returns fogFilter. Any key that matches no suffix, including one that is empty,
     * returns noneFilter rather than null. A null key throws NullPointerException. A new suffix
     * must not be the tail of an earlier one, because the earlier check would win.
     */
    public CameraFilter findFilterByKey(String key)
    {
        // Matching by suffix lets the same method handle both a bare name and a string with a
        // timestamp in front. "HighWarm" and "1600&HighWarm" both reach highWarmFilter. No suffix
        // listed here ends another listed suffix with the same letter case, so the order of the
        // checks does not change today's results.
        if (key.endsWith("HighWarm"))
            return highWarmFilter;
        else if (key.endsWith("NormalWarm"))
            return normalWarmFilter;
        else if (key.endsWith("NOSTALGIA"))
            return nostalgiaFilter;
        else if (key.endsWith("YELLOW"))
            return yellowFilter;
        else if (key.endsWith("N1977"))
            return n1977Filter;
        else if (key.endsWith("EveningGlow"))
            return eveningGlowFilter;
        else if (key.endsWith("SkinWhiten"))
            return skinWhitenFilter;
        else if (key.endsWith("Sunrise"))
            return sunriseFilter;
        else if (key.endsWith("Sunset"))
            return sunsetFilter;
        else if (key.endsWith("Romance"))
            return romanceFilter;
        else if (key.endsWith("Nashville"))
            return nashvilleFilter;
        else if (key.endsWith("Lomo"))
            return lomoFilter;
        else if (key.endsWith("Pink"))
            return pinkFilter;
        else if (key.endsWith("Hudson"))
            return hudsonFilter;
        else if (key.endsWith("Beauty1"))
            return beauty1Filter;
        else if (key.endsWith("Beauty2"))
            return beauty2Filter;
        else if (key.endsWith("Beauty3"))
            return beauty3Filter;
        else if (key.endsWith("Beauty4"))
            return beauty4Filter;
        else if (key.endsWith("Beauty5"))
            return beauty5Filter;
        else if (key.endsWith("Beauty6"))
            return beauty6Filter;
        else if (key.endsWith("Beauty7"))
            return beauty7Filter;
        else if (key.endsWith("Beauty8"))
            return beauty8Filter;
        else if (key.endsWith("Beauty9"))
            return beauty9Filter;
        else if (key.endsWith("Beauty10"))
            return beauty10Filter;
        else if (key.endsWith("Beauty11"))
            return beauty11Filter;
        else if (key.endsWith("Beauty12"))
            return beauty12Filter;
        else if (key.endsWith("MultiplyBlend"))
            return multiplyBlendFilter;
        else if (key.endsWith("MultiplyBlend1"))
            return multiplyBlend1Filter;
        else if (key.endsWith("MultiplyBlend2"))
            return multiplyBlend2Filter;
        else if (key.endsWith("MultiplyBlend3"))
            return multiplyBlend3Filter;
        else if (key.endsWith("MultiplyBlend4"))
            return multiplyBlend4Filter;
        else if (key.endsWith("MultiplyBlend5"))
            return multiplyBlend5Filter;
        else if (key.endsWith("MultiplyBlend6"))
            return multiplyBlend6Filter;
        else if (key.endsWith("MultiplyBlend7"))
            return multiplyBlend7Filter;
        else if (key.endsWith("MultiplyBlend8"))
            return multiplyBlend8Filter;
        else if (key.endsWith("MultiplyBlend9"))
            return multiplyBlend9Filter;
        else if (key.endsWith("MultiplyBlend10"))
            return multiplyBlend10Filter;
        else if (key.endsWith("MultiplyBlend11"))
            return multiplyBlend11Filter;
        else if (key.endsWith("MultiplyBlend12"))
            return multiplyBlend12Filter;
        else if (key.endsWith("MultiplyBlend13"))
            return multiplyBlend13Filter;
        else if (key.endsWith("MultiplyBlend14"))
            return multiplyBlend14Filter;
        else if (key.endsWith("MultiplyBlend15"))
            return multiplyBlend15Filter;
        else if (key.endsWith("MultiplyBlend16"))
            return multiplyBlend16Filter;
        else if (key.endsWith("MultiplyBlend17"))
            return multiplyBlend17Filter;
        else if (key.endsWith("Adore"))
            return adoreFilter;
        else if (key.endsWith("Fairytale"))
            return fairytaleFilter;
        else if (key.endsWith("Vintage"))
            return vintageFilter;
        else if (key.endsWith("Washout"))
            return washoutFilter;
        else if (key.endsWith("WashoutColor"))
            return washoutColorFilter;
        else if (key.endsWith("Bleach"))
            return bleachFilter;
        else if (key.endsWith("BlueCrush"))
            return blueCrushFilter;
        else if (key.endsWith("Instant"))
            return instantFilter;
        else if (key.endsWith("Process"))
            return processFilter;
        else if (key.endsWith("Punch"))
            return punchFilter;
        else if (key.endsWith("HeightLight"))
            return heightLightFilter;
        else if (key.endsWith("WhiteCat"))
            return whiteCatFilter;
        else if (key.endsWith("BlackCat"))
            return blackCatFilter;
        else if (key.endsWith("DayLight"))
            return dayLightFilter;
        else if (key.endsWith("Fog"))
            return fogFilter;
        else if (key.endsWith("Sutro"))
            return sutroFilter;
        else if (key.endsWith("Sweets"))
            return sweetsFilter;
        else if (key.endsWith("Freud"))
            return freudFilter;
        else if (key.endsWith("Contract"))
            return contractFilter;
        else if (key.endsWith("Antique"))
            return antiqueFilter;
        else if (key.endsWith("Antique1"))
            return antique1Filter;
        else if (key.endsWith("Cool"))
            return coolFilter;
        else if (key.endsWith("Brooklyn"))
            return brooklynFilter;
        else if (key.endsWith("Latte"))
            return latteFilter;
        else if (key.endsWith("Latte1"))
            return latte1Filter;
        else if (key.endsWith("NoName3"))
            return noName3Filter;
        else if (key.endsWith("NoName4"))
            return noName4Filter;
        else if (key.endsWith("BW"))
            return bwFilter;
        else if (key.endsWith("BW1"))
            return bw1Filter;
        else if (key.endsWith("BW2"))
            return bw2Filter;
        else if (key.endsWith("BW3"))
            return bw3Filter;
        else if (key.endsWith("BW4"))
            return bw4Filter;
        else if (key.endsWith("Steel"))
            return steelFilter;
        else if (key.endsWith("Inkwell"))
            return inkwellFilter;
        else if (key.endsWith("Yellowing"))
            return yellowingFilter;
        else if (key.endsWith("SelectiveColor"))
            return selectiveColorFilter;
        else if (key.endsWith("Thermal"))
            return thermalFilter;
        else if (key.endsWith("Ink"))
            return inkFilter;
        else if (key.endsWith("Relief"))
            return reliefFilter;
        else if (key.endsWith("Crayon"))
            return crayonFilter;
        else if (key.endsWith("Frosted"))
            return frostedFilter;
        else if (key.endsWith("Pixelize"))
            return pixelizeFilter;
        else if (key.endsWith("TileMosaic"))
            return tileMosaicFilter;
        else if (key.endsWith("NoiseWarp"))
            return noiseWarpFilter;
        else if (key.endsWith("Triangles"))
            return trianglesFilter;
        else if (key.endsWith("Logefied"))
            return legofiedFilter;
        else if (key.endsWith("Wave"))
            return waveFilter;
        else if (key.endsWith("EdgeDetection"))
            return edgeDetectionFilter;
        else if (key.endsWith("Distance"))
            return distanceFilter;
        else if (key.endsWith("BlueOrange"))
            return blueOrangeFilter;
        else if (key.endsWith("Invert"))
            return invertFilter;
        else if (key.endsWith("Interference"))
            return interferenceFilter;
        else if (key.endsWith("Sketch"))
            return sketchFilter;
        else if (key.endsWith("Toon"))
            return toonFilter;
        else if (key.endsWith("Lookup"))
            return lookupFilter;
        else if (key.endsWith("Lookup1"))
            return lookup1Filter;
        else if (key.endsWith("Lookup2"))
            return lookup2Filter;
        else if (key.endsWith("Lookup3"))
            return lookup3Filter;
        else if (key.endsWith("Lookup4"))
            return lookup4Filter;
        else if (key.endsWith("Lookup5"))
            return lookup5Filter;
        else if (key.endsWith("Lookup6"))
            return lookup6Filter;
        else if (key.endsWith("Lookup7"))
            return lookup7Filter;
        else if (key.endsWith("Lookup8"))
            return lookup8Filter;
        else if (key.endsWith("Lookup9"))
            return lookup9Filter;
        else if (key.endsWith("Lookup10"))
            return lookup10Filter;
        else if (key.endsWith("Lookup11"))
            return lookup11Filter;
        else if (key.endsWith("Lookup12"))
            return lookup12Filter;
        else if (key.endsWith("Lookup13"))
            return lookup13Filter;
        else if (key.endsWith("Lookup14"))
            return lookup14Filter;
        else if (key.endsWith("Lookup15"))
            return lookup15Filter;
        else if (key.endsWith("Lookup16"))
            return lookup16Filter;
        else if (key.endsWith("Lookup17"))
            return lookup17Filter;
        else if (key.endsWith("Lookup18"))
            return lookup18Filter;
        else if (key.endsWith("Lookup19"))
            return lookup19Filter;
        else if (key.endsWith("Lookup20"))
            return lookup20Filter;
        else if (key.endsWith("Lookup21"))
            return lookup21Filter;
        else if (key.endsWith("Lookup22"))
            return lookup22Filter;
        else if (key.endsWith("Lookup23"))
            return lookup23Filter;
        else if (key.endsWith("Lookup24"))
            return lookup24Filter;
        else if (key.endsWith("Lookup25"))
            return lookup25Filter;
        else if (key.endsWith("Lookup26"))
            return lookup26Filter;
        else if (key.endsWith("Lookup27"))
            return lookup27Filter;
        else if (key.endsWith("Lookup28"))
            return lookup28Filter;
        else if (key.endsWith("Lookup29"))
            return lookup29Filter;
        else if (key.endsWith("Sakura"))
            return sakuraFilter;
        else if (key.endsWith("Pixar"))
            return pixarFilter;
        else if (key.endsWith("Healthy"))
            return healthyFilter;
        else if (key.endsWith("Amaro"))
            return amaroFilter;
        else if (key.endsWith("Calm"))
            return calmFilter;
        else if (key.endsWith("Brannan"))
            return brannanFilter;
        else if (key.endsWith("Rise"))
            return riseFilter;
        else if (key.endsWith("Walden"))
            return waldenFilter;
        else if (key.endsWith("Hefe"))
            return hefeFilter;
        else if (key.endsWith("EarlyBird"))
            return earlyBirdFilter;
        else if (key.endsWith("Kevin"))
            return kevinFilter;
        else if (key.endsWith("Toaster"))
            return toasterFilter;
        else if (key.endsWith("Tender"))
            return tenderFilter;
        else if (key.endsWith("Emerald"))
            return emeraldFilter;
        else if (key.endsWith("Evergreen"))
            return evergreenFilter;
        else if (key.endsWith("NoName"))
            return noNameFilter;
        else if (key.endsWith("NoName1"))
            return noName1Filter;
        else if (key.endsWith("NoName2"))
            return noName2Filter;
        else if (key.endsWith("Lookup_Fruit"))
            return this.fruitFilter;
        else if (key.endsWith("Lookup_Yummy"))
            return this.yummyFilter;
        else if (key.endsWith("Lookup_Pasta"))
            return this.pastaFilter;
        else if (key.endsWith("Lookup_Fish"))
            return this.fishFilter;
        else if (key.endsWith("Lookup_Crispy"))
            return this.crispyFilter;
        else if (key.endsWith("Lookup_Meat"))
            return this.meatFilter;
        else if (key.endsWith("Lookup_Salads"))
            return this.saladsFilter;
        else
            return noneFilter;
    }

    /**
     * Returns whatever setSelectedFilter last stored, or null if it has never been called.
     */
    public CameraFilter getSelectedFilter()
    {
        return this.selectedFilter;
    }

    /**
     * Rebuilds the favorites list from the in-memory favoriteKeys set, newest first, and turns
     * each entry into a filter with findFilterByKey. Each call returns the same list object with
     * fresh contents. getFiltersByCategory(1), the favorites category, uses it. An empty set gives
     * an empty list. A stored name that findFilterByKey does not recognize shows up as noneFilter.
     */
    public ArrayList<CameraFilter> getSortedFavorites()
    {
        // The list is created once and reused. clear() empties it before the refill, so entries
        // never pile up across calls.
        if (this.sortedFavorites == null)
            this.sortedFavorites = new ArrayList<>();
        else
            this.sortedFavorites.clear();
        // The set is copied to a list because Collections.sort needs a List and a HashSet has no
        // fixed order.
        List<String> keys = new ArrayList<>(this.favoriteKeys);
        // Keys are stored as "<millis>&<name>"; newest first.
        Collections.sort(keys, new Comparator<String>()
        {
            @Override
            public int compare(String first, String last)
            {
                // Each entry must contain an '&' with a decimal long before it. With no '&',
                // indexOf returns -1 and substring throws StringIndexOutOfBoundsException. A
                // prefix that is not a number makes Long.parseLong throw NumberFormatException.
                // Either one stops the whole sort.
                String firstMillis = first.substring(0, first.indexOf('&'));
                String lastMillis = last.substring(0, last.indexOf('&'));
                // The arguments are passed in reverse (lastMillis first) so larger timestamps sort
                // earlier. For "1700&Fog" against "1600&Rise", Long.compare(1600, 1700) returns
                // -1, so Fog comes first. Equal timestamps compare as 0 and keep the arbitrary
                // order the HashSet copy gave them.
                return Long.compare(Long.parseLong(lastMillis), Long.parseLong(firstMillis));
            }
        });
        // findFilterByKey is given the full stored string, timestamp included. Its suffix matching
        // ignores the prefix, so "1700&Fog" still gives fogFilter. Two entries that resolve to the
        // same filter appear twice in the result.
        for (String key : keys)
            this.sortedFavorites.add(this.findFilterByKey(key));
        // The returned list belongs to this manager and is cleared on the next call.
        return this.sortedFavorites;
    }

    /**
     * Returns the live set, not a copy. Changes a caller makes affect isFavorite and
     * getSortedFavorites at once but are not saved to CameraPreferences until the next setFavorite
     * call.
     */
    public Set<String> getFavoriteKeys()
    {
        return this.favoriteKeys;
    }

    /**
     * Maps a thumbnail drawable ID to the string resource of its display name, using the same
     * thumbnails as createFilter. For example, filter_thumb_sky10 gives filter_name_antique and
     * filter_thumb_natural12 gives filter_name_toaster2. The checks run in order and stop at the
     * first match.
     */
    public int getFilterNameRes(int thumbResId)
    {
        // The groups of checks follow the same order as createFilter (daily, people, colorful,
        // natural, food, movie, art, bw, sky, download). Keeping that order makes a thumbnail
        // missing from one method easy to spot.
        if (thumbResId == R.drawable.filter_thumb_daily1)
            return R.string.filter_name_story;
        else if (thumbResId == R.drawable.filter_thumb_daily2)
            return R.string.filter_name_warm;
        else if (thumbResId == R.drawable.filter_thumb_daily3)
            return R.string.filter_name_nostalgia;
        else if (thumbResId == R.drawable.filter_thumb_daily4)
            return R.string.filter_name_yellow;
        else if (thumbResId == R.drawable.filter_thumb_daily5)
            return R.string.filter_name_n1997;
        else if (thumbResId == R.drawable.filter_thumb_daily6)
            return R.string.filter_name_glow;
        else if (thumbResId == R.drawable.filter_thumb_daily7)
            return R.string.filter_name_skinwhiten;
        else if (thumbResId == R.drawable.filter_thumb_daily8)
            return R.string.filter_name_sunrise;
        else if (thumbResId == R.drawable.filter_thumb_daily9)
            return R.string.filter_name_sunset;
        else if (thumbResId == R.drawable.filter_thumb_daily10)
            return R.string.filter_name_romance;
        else if (thumbResId == R.drawable.filter_thumb_daily11)
            return R.string.filter_name_nashville;
        else if (thumbResId == R.drawable.filter_thumb_daily12)
            return R.string.filter_name_lomo;
        else if (thumbResId == R.drawable.filter_thumb_daily13)
            return R.string.filter_name_spring;
        else if (thumbResId == R.drawable.filter_thumb_daily14)
            return R.string.filter_name_hudson;
        else if (thumbResId == R.drawable.filter_thumb_people1)
            return R.string.filter_beauty;
        else if (thumbResId == R.drawable.filter_thumb_people2)
            return R.string.filter_name_depth;
        else if (thumbResId == R.drawable.filter_thumb_people3)
            return R.string.filter_name_pure;
        else if (thumbResId == R.drawable.filter_thumb_people4)
            return R.string.filter_name_whiten;
        else if (thumbResId == R.drawable.filter_thumb_people5)
            return R.string.filter_name_pink;
        else if (thumbResId == R.drawable.filter_thumb_people6)
            return R.string.filter_name_cherry;
        else if (thumbResId == R.drawable.filter_thumb_people7)
            return R.string.filter_name_sugar;
        else if (thumbResId == R.drawable.filter_thumb_people8)
            return R.string.filter_name_refreshing;
        else if (thumbResId == R.drawable.filter_thumb_people9)
            return R.string.filter_name_rosy;
        else if (thumbResId == R.drawable.filter_thumb_people10)
            return R.string.filter_name_gleam;
        else if (thumbResId == R.drawable.filter_thumb_people11)
            return R.string.filter_name_clean;
        else if (thumbResId == R.drawable.filter_thumb_people12)
            return R.string.filter_name_ruddy;
        else if (thumbResId == R.drawable.filter_thumb_colorful1)
            return R.string.filter_name_violet;
        else if (thumbResId == R.drawable.filter_thumb_colorful2)
            return R.string.filter_name_orange;
        else if (thumbResId == R.drawable.filter_thumb_colorful3)
            return R.string.filter_name_light_brown;
        else if (thumbResId == R.drawable.filter_thumb_colorful4)
            return R.string.filter_name_light_wood;
        else if (thumbResId == R.drawable.filter_thumb_colorful5)
            return R.string.filter_name_light_red;
        else if (thumbResId == R.drawable.filter_thumb_colorful6)
            return R.string.filter_name_lime1;
        else if (thumbResId == R.drawable.filter_thumb_colorful7)
            return R.string.filter_name_cranberry;
        else if (thumbResId == R.drawable.filter_thumb_colorful8)
            return R.string.filter_name_gold_orange;
        else if (thumbResId == R.drawable.filter_thumb_colorful9)
            return R.string.filter_name_wood_color;
        else if (thumbResId == R.drawable.filter_thumb_colorful10)
            return R.string.filter_name_fire_brick;
        else if (thumbResId == R.drawable.filter_thumb_colorful11)
            return R.string.filter_name_trendy_pink;
        else if (thumbResId == R.drawable.filter_thumb_colorful12)
            return R.string.filter_name_olive_drab;
        else if (thumbResId == R.drawable.filter_thumb_colorful13)
            return R.string.filter_name_light_sea;
        else if (thumbResId == R.drawable.filter_thumb_colorful14)
            return R.string.filter_name_teal;
        else if (thumbResId == R.drawable.filter_thumb_colorful15)
            return R.string.filter_name_sea_green;
        else if (thumbResId == R.drawable.filter_thumb_colorful16)
            return R.string.filter_name_sea_salt;
        else if (thumbResId == R.drawable.filter_thumb_colorful17)
            return R.string.filter_name_dark_cyan;
        else if (thumbResId == R.drawable.filter_thumb_colorful18)
            return R.string.filter_name_steel_blue;
        else if (thumbResId == R.drawable.filter_thumb_natural1)
            return R.string.filter_name_sakura;
        else if (thumbResId == R.drawable.filter_thumb_natural2)
            return R.string.filter_name_pixar;
        else if (thumbResId == R.drawable.filter_thumb_natural3)
            return R.string.filter_name_healthy;
        else if (thumbResId == R.drawable.filter_thumb_natural4)
            return R.string.filter_name_amaro;
        else if (thumbResId == R.drawable.filter_thumb_natural5)
            return R.string.filter_name_calm;
        else if (thumbResId == R.drawable.filter_thumb_natural6)
            return R.string.filter_name_brannan;
        else if (thumbResId == R.drawable.filter_thumb_natural7)
            return R.string.filter_name_rise;
        else if (thumbResId == R.drawable.filter_thumb_natural8)
            return R.string.filter_name_walden;
        else if (thumbResId == R.drawable.filter_thumb_natural9)
            return R.string.filter_name_hefe;
        else if (thumbResId == R.drawable.filter_thumb_natural10)
            return R.string.filter_name_earlybird;
        else if (thumbResId == R.drawable.filter_thumb_natural11)
            return R.string.filter_name_kevin;
        else if (thumbResId == R.drawable.filter_thumb_natural12)
            return R.string.filter_name_toaster2;
        else if (thumbResId == R.drawable.filter_thumb_natural13)
            return R.string.filter_name_tender;
        else if (thumbResId == R.drawable.filter_thumb_natural14)
            return R.string.filter_name_emerald;
        else if (thumbResId == R.drawable.filter_thumb_natural15)
            return R.string.filter_name_evergreen;
        else if (thumbResId == R.drawable.filter_thumb_natural16)
            return R.string.filter_name_coral;
        else if (thumbResId == R.drawable.filter_thumb_natural17)
            return R.string.filter_name_grass;
        else if (thumbResId == R.drawable.filter_thumb_natural18)
            return R.string.filter_name_soft;
        else if (thumbResId == R.drawable.filter_thumb_food1)
            return R.string.filter_name_delicious;
        else if (thumbResId == R.drawable.filter_thumb_food2)
            return R.string.filter_name_peach;
        else if (thumbResId == R.drawable.filter_thumb_food3)
            return R.string.filter_name_honey;
        else if (thumbResId == R.drawable.filter_thumb_food4)
            return R.string.filter_name_lemon;
        else if (thumbResId == R.drawable.filter_thumb_food5)
            return R.string.filter_name_sweet;
        else if (thumbResId == R.drawable.filter_thumb_food6)
            return R.string.filter_name_fresh;
        else if (thumbResId == R.drawable.filter_thumb_food7)
            return R.string.filter_name_mint;
        else if (thumbResId == R.drawable.filter_thumb_food8)
            return R.string.filter_name_rum;
        else if (thumbResId == R.drawable.filter_thumb_food9)
            return R.string.filter_name_lime;
        else if (thumbResId == R.drawable.filter_thumb_food10)
            return R.string.filter_name_milk;
        else if (thumbResId == R.drawable.filter_thumb_food11)
            return R.string.filter_name_cream;
        else if (thumbResId == R.drawable.filter_thumb_food12)
            return R.string.filter_name_light;
        else if (thumbResId == R.drawable.filter_thumb_food13)
            return R.string.filter_name_coffee;
        else if (thumbResId == R.drawable.filter_thumb_food14)
            return R.string.filter_name_blueberry;
        else if (thumbResId == R.drawable.filter_thumb_food15)
            return R.string.filter_name_whisky;
        else if (thumbResId == R.drawable.filter_thumb_food16)
            return R.string.filter_name_caramel;
        else if (thumbResId == R.drawable.filter_thumb_food17)
            return R.string.filter_name_fruit;
        else if (thumbResId == R.drawable.filter_thumb_food18)
            return R.string.filter_name_yummy;
        else if (thumbResId == R.drawable.filter_thumb_food19)
            return R.string.filter_name_pasta;
        else if (thumbResId == R.drawable.filter_thumb_food20)
            return R.string.filter_name_fish;
        else if (thumbResId == R.drawable.filter_thumb_food21)
            return R.string.filter_name_crispy;
        else if (thumbResId == R.drawable.filter_thumb_food22)
            return R.string.filter_name_meat;
        else if (thumbResId == R.drawable.filter_thumb_food23)
            return R.string.filter_name_salads;
        else if (thumbResId == R.drawable.filter_thumb_movie1)
            return R.string.filter_name_dawn;
        else if (thumbResId == R.drawable.filter_thumb_movie2)
            return R.string.filter_name_old;
        else if (thumbResId == R.drawable.filter_thumb_movie3)
            return R.string.filter_name_midnight;
        else if (thumbResId == R.drawable.filter_thumb_movie4)
            return R.string.filter_name_retro;
        else if (thumbResId == R.drawable.filter_thumb_movie5)
            return R.string.filter_name_biography;
        else if (thumbResId == R.drawable.filter_thumb_movie6)
            return R.string.filter_name_gloomy;
        else if (thumbResId == R.drawable.filter_thumb_movie7)
            return R.string.filter_name_lyrical;
        else if (thumbResId == R.drawable.filter_thumb_movie8)
            return R.string.filter_name_dramatic;
        else if (thumbResId == R.drawable.filter_thumb_movie9)
            return R.string.filter_name_journey;
        else if (thumbResId == R.drawable.filter_thumb_movie10)
            return R.string.filter_name_spotlight;
        else if (thumbResId == R.drawable.filter_thumb_movie11)
            return R.string.filter_name_scenes;
        else if (thumbResId == R.drawable.filter_thumb_movie12)
            return R.string.filter_name_mood;
        else if (thumbResId == R.drawable.filter_thumb_movie13)
            return R.string.filter_name_from;
        else if (thumbResId == R.drawable.filter_thumb_movie14)
            return R.string.filter_name_plot;
        else if (thumbResId == R.drawable.filter_thumb_art1)
            return R.string.filter_name_thermal;
        else if (thumbResId == R.drawable.filter_thumb_art2)
            return R.string.filter_name_ink;
        else if (thumbResId == R.drawable.filter_thumb_art3)
            return R.string.filter_name_relief;
        else if (thumbResId == R.drawable.filter_thumb_art4)
            return R.string.filter_name_crayon;
        else if (thumbResId == R.drawable.filter_thumb_art5)
            return R.string.filter_name_frosted;
        else if (thumbResId == R.drawable.filter_thumb_art6)
            return R.string.filter_name_pixelize;
        else if (thumbResId == R.drawable.filter_thumb_art7)
            return R.string.filter_name_tile_mosaic;
        else if (thumbResId == R.drawable.filter_thumb_art8)
            return R.string.filter_name_wrap;
        else if (thumbResId == R.drawable.filter_thumb_art9)
            return R.string.filter_name_triangles_mosaic;
        else if (thumbResId == R.drawable.filter_thumb_art10)
            return R.string.filter_name_legofied;
        else if (thumbResId == R.drawable.filter_thumb_art11)
            return R.string.filter_name_wave;
        else if (thumbResId == R.drawable.filter_thumb_art12)
            return R.string.filter_name_edge_detection;
        else if (thumbResId == R.drawable.filter_thumb_art13)
            return R.string.filter_name_distance;
        else if (thumbResId == R.drawable.filter_thumb_art14)
            return R.string.filter_name_blue_orange;
        else if (thumbResId == R.drawable.filter_thumb_art15)
            return R.string.filter_name_invert;
        else if (thumbResId == R.drawable.filter_thumb_art16)
            return R.string.filter_name_valencia;
        else if (thumbResId == R.drawable.filter_thumb_art17)
            return R.string.filter_name_sketch;
        else if (thumbResId == R.drawable.filter_thumb_art18)
            return R.string.filter_name_comic;
        else if (thumbResId == R.drawable.filter_thumb_bw1)
            return R.string.filter_name_classical;
        else if (thumbResId == R.drawable.filter_thumb_bw2)
            return R.string.filter_name_vast;
        else if (thumbResId == R.drawable.filter_thumb_bw3)
            return R.string.filter_name_gray;
        else if (thumbResId == R.drawable.filter_thumb_bw4)
            return R.string.filter_name_decade;
        else if (thumbResId == R.drawable.filter_thumb_bw5)
            return R.string.filter_name_black;
        else if (thumbResId == R.drawable.filter_thumb_bw6)
            return R.string.filter_name_pale;
        else if (thumbResId == R.drawable.filter_thumb_bw7)
            return R.string.filter_name_inkwell;
        else if (thumbResId == R.drawable.filter_thumb_bw8)
            return R.string.filter_name_yellowing;
        else if (thumbResId == R.drawable.filter_thumb_bw9)
            return R.string.filter_name_silence;
        else if (thumbResId == R.drawable.filter_thumb_sky1)
            return R.string.filter_name_height_light;
        else if (thumbResId == R.drawable.filter_thumb_sky2)
            return R.string.filter_name_whitecat;
        else if (thumbResId == R.drawable.filter_thumb_sky3)
            return R.string.filter_name_blackcat;
        else if (thumbResId == R.drawable.filter_thumb_sky4)
            return R.string.filter_name_daylight;
        else if (thumbResId == R.drawable.filter_thumb_sky5)
            return R.string.filter_name_fog;
        else if (thumbResId == R.drawable.filter_thumb_sky6)
            return R.string.filter_name_sutro;
        else if (thumbResId == R.drawable.filter_thumb_sky7)
            return R.string.filter_name_sweets;
        else if (thumbResId == R.drawable.filter_thumb_sky8)
            return R.string.filter_name_freud;
        else if (thumbResId == R.drawable.filter_thumb_sky9)
            return R.string.filter_name_contract;
        else if (thumbResId == R.drawable.filter_thumb_sky10)
            return R.string.filter_name_antique;
        else if (thumbResId == R.drawable.filter_thumb_sky11)
            return R.string.filter_name_ice;
        else if (thumbResId == R.drawable.filter_thumb_sky12)
            return R.string.filter_name_cool;
        else if (thumbResId == R.drawable.filter_thumb_sky13)
            return R.string.filter_name_brooklyn;
        else if (thumbResId == R.drawable.filter_thumb_sky14)
            return R.string.filter_name_cozy;
        else if (thumbResId == R.drawable.filter_thumb_sky15)
            return R.string.filter_name_tropic;
        else if (thumbResId == R.drawable.filter_thumb_sky16)
            return R.string.filter_name_rain;
        else if (thumbResId == R.drawable.filter_thumb_sky17)
            return R.string.filter_name_dry;
        else if (thumbResId == R.drawable.filter_thumb_download1)
            return R.string.filter_name_adore;
        else if (thumbResId == R.drawable.filter_thumb_download2)
            return R.string.filter_name_fairytale;
        else if (thumbResId == R.drawable.filter_thumb_download3)
            return R.string.filter_name_vintage;
        else if (thumbResId == R.drawable.filter_thumb_download4)
            return R.string.filter_name_latte;
        else if (thumbResId == R.drawable.filter_thumb_download5)
            return R.string.filter_name_litho;
        else if (thumbResId == R.drawable.filter_thumb_download6)
            return R.string.filter_name_bleach;
        else if (thumbResId == R.drawable.filter_thumb_download7)
            return R.string.filter_name_blue;
        else if (thumbResId == R.drawable.filter_thumb_download8)
            return R.string.filter_name_instant;
        else if (thumbResId == R.drawable.filter_thumb_download9)
            return R.string.filter_name_process;
        else if (thumbResId == R.drawable.filter_thumb_download10)
            return R.string.filter_name_punch;
        // Any unlisted thumbnail, such as the category header drawables, gets 0. Android never
        // gives a real resource that ID, so callers must check for 0 before resolving it as a
        // string.
        return 0;
    }

    /**
     * Returns the value last passed to setSelectedIndex, or 0 if it has never been called.
     */
    public int getSelectedIndex()
    {
        return this.selectedIndex;
    }

    /**
     * Gives the category number of a filter by checking the lists in a fixed order and stopping at
     * the first list that contains it. Because the popular list is checked second, any filter it
     * holds reports 2 even if it also belongs to another group. For example, sakuraFilter is in
     * the popular list, so it gives 2, not 5. It never returns 1 (favorites). A filter found in
     * none of the lists gives 12, the download position.
     */
    public int getFilterCategory(CameraFilter camfilter)
    {

        // A null filter or noneFilter gives 0, the "none" FilterSet. The test uses ==, so only the
        // shared noneFilter instance counts, and a filter returned by createFilter never does.
        // Each later check may fill its list on first use, so this method can trigger the lazy
        // fills.
        if (camfilter == null || camfilter == noneFilter)
            return 0;
        else if (getPopularFilters().contains(camfilter))
            return 2;
        else if (this.getPeopleFilters().contains(camfilter))
            return 3;
        else if (this.getColorfulFilters().contains(camfilter))
            return 4;
        else if (this.getNaturalFilters().contains(camfilter))
            return 5;
        else if (this.getLookupFilters().contains(camfilter))
            return 6;
        else if (this.getMovieFilters().contains(camfilter))
            return 7;
        else if (this.getArtFilters().contains(camfilter))
            return 8;
        else if (this.getSkyFilters().contains(camfilter))
            return 9;
        else if (this.getDailyFilters().contains(camfilter))
            return 10;
        else if (this.getBwFilters().contains(camfilter))
            return 11;
        else
            return 12;
    }

    /**
     * Builds a new list of the 13 category headers on each call, so callers may change it freely.
     * Its positions are the category numbers: 0 none, 1 favorites, 2 popular, 3 people, 4
     * colorful, 5 natural, 6 food, 7 movie, 8 art, 9 sky, 10 daily, 11 bw, 12 download.
     */
    public List<FilterSet> getFilterSets()
    {
        ArrayList<FilterSet> sets = new ArrayList<>();
        // Each FilterSet gets a name string, a one-letter label, a thumbnail drawable and an int
        // that is passed on unchanged. The letters repeat ("P" three times, "N" and "D" twice), so
        // the label cannot serve as a unique ID. Use the position instead.
        sets.add(new FilterSet(R.string.filter_none, "N", R.drawable.vector_filter_thumb_none, -12171706));
        // The favorites header must stay at position 1 because getFiltersByCategory(1) returns
        // getSortedFavorites.
        sets.add(new FilterSet(R.string.my_favorite, "P", R.drawable.filter_thumb_favorite, -855680902));
        // The popular header uses filter_thumb_daily2, a filter thumbnail. So createFilter and
        // getFilterNameRes will resolve this thumbnail, unlike the other category headers.
        sets.add(new FilterSet(R.string.filter_set_popular, "P", R.drawable.filter_thumb_daily2, -872378113));
        sets.add(new FilterSet(R.string.filter_set_people, "P", R.drawable.filter_thumb_people, -868893241));
        sets.add(new FilterSet(R.string.filter_set_colorful, "C", R.drawable.filter_thumb_colorful, -855664309));
        sets.add(new FilterSet(R.string.filter_set_natural, "N", R.drawable.filter_thumb_natural, -866535904));
        sets.add(new FilterSet(R.string.filter_set_food, "F", R.drawable.filter_thumb_food, -868893241));
        sets.add(new FilterSet(R.string.filter_set_movie, "M", R.drawable.filter_thumb_movie, -855929241));
        sets.add(new FilterSet(R.string.filter_set_art, "A", R.drawable.filter_thumb_art, -861687975));
        sets.add(new FilterSet(R.string.filter_set_sky, "S", R.drawable.filter_thumb_sky, -860447423));
        sets.add(new FilterSet(R.string.filter_set_daily, "D", R.drawable.filter_thumb_daily, -866662513));
        sets.add(new FilterSet(R.string.filter_set_bw, "B", R.drawable.filter_thumb_bw, -867546550));
        // The download header is last, at position 12. getFilterCategory returns 12 for anything
        // it cannot place, and getFiltersByCategory gives the download list for 12.
        sets.add(new FilterSet(R.string.filter_set_download, "D", R.drawable.filter_thumb_download, -858419257));
        return sets;
    }

    /**
     * Returns the filter list for a category number from getFilterSets. Numbers 1 to 11 each
     * choose one list, and every other value goes to the download list. That includes 0 (the
     * "none" header), 12 and negative numbers. The lists come back without copying, and some are
     * filled on first request.
     */
    public List<CameraFilter> getFiltersByCategory(int category)
    {
        // Category 1 rebuilds the favorites list on every call, while the other branches return
        // lists that are kept between calls.
        if (category == 1)
            return this.getSortedFavorites();
        else if (category == 2)
            return this.getPopularFilters();
        else if (category == 3)
            return this.getPeopleFilters();
        else if (category == 4)
            return this.getColorfulFilters();
        else if (category == 5)
            return this.getNaturalFilters();
        else if (category == 6)
            return this.getLookupFilters();
        else if (category == 7)
            return this.getMovieFilters();
        else if (category == 8)
            return this.getArtFilters();
        else if (category == 9)
            return this.getSkyFilters();
        else if (category == 10)
            return this.getDailyFilters();
        else if (category == 11)
            return this.getBwFilters();
        else
            return this.getDownloadFilters();
    }

    /**
     * Fills the popular list once from inherited filter instances and returns the same list after
     * that. The order of the add calls is the display order. The same objects also appear in the
     * other category lists, so removing one from here changes what getFilterCategory reports for
     * it.
     */
    protected List<CameraFilter> getPopularFilters()
    {
        // The isEmpty check makes the fill run only once. Because popularFilters is final and
        // nothing in this class clears it, later calls return the 68 filters added below.
        if (this.popularFilters.isEmpty())
        {
            // The list mixes filters from several groups, including warm and daily tones, sketch
            // and ink art effects, sky tones and the download set. The order here has no link to
            // the order of any other list.
            this.popularFilters.add(this.normalWarmFilter);
            this.popularFilters.add(this.nostalgiaFilter);
            this.popularFilters.add(this.yellowFilter);
            this.popularFilters.add(this.n1977Filter);
            this.popularFilters.add(this.eveningGlowFilter);
            this.popularFilters.add(this.sketchFilter);
            this.popularFilters.add(this.skinWhitenFilter);
            this.popularFilters.add(this.sunriseFilter);
            this.popularFilters.add(this.sunsetFilter);
            this.popularFilters.add(this.inkwellFilter);
            this.popularFilters.add(this.romanceFilter);
            this.popularFilters.add(this.nashvilleFilter);
            this.popularFilters.add(this.yellowingFilter);
            this.popularFilters.add(this.sakuraFilter);
            this.popularFilters.add(this.pixarFilter);
            this.popularFilters.add(this.healthyFilter);
            this.popularFilters.add(this.lomoFilter);
            this.popularFilters.add(this.amaroFilter);
            this.popularFilters.add(this.calmFilter);
            this.popularFilters.add(this.brannanFilter);
            this.popularFilters.add(this.riseFilter);
            this.popularFilters.add(this.waldenFilter);
            this.popularFilters.add(this.hefeFilter);
            this.popularFilters.add(this.hudsonFilter);
            this.popularFilters.add(this.earlyBirdFilter);
            this.popularFilters.add(this.kevinFilter);
            this.popularFilters.add(this.toasterFilter);
            this.popularFilters.add(this.tenderFilter);
            this.popularFilters.add(this.emeraldFilter);
            this.popularFilters.add(this.evergreenFilter);
            this.popularFilters.add(this.thermalFilter);
            this.popularFilters.add(this.inkFilter);
            this.popularFilters.add(this.reliefFilter);
            this.popularFilters.add(this.crayonFilter);
            this.popularFilters.add(this.frostedFilter);
            this.popularFilters.add(this.pixelizeFilter);
            this.popularFilters.add(this.tileMosaicFilter);
            this.popularFilters.add(this.noiseWarpFilter);
            this.popularFilters.add(this.trianglesFilter);
            this.popularFilters.add(this.legofiedFilter);
            this.popularFilters.add(this.waveFilter);
            this.popularFilters.add(this.edgeDetectionFilter);
            this.popularFilters.add(this.distanceFilter);
            this.popularFilters.add(this.blueOrangeFilter);
            this.popularFilters.add(this.invertFilter);
            this.popularFilters.add(this.interferenceFilter);
            this.popularFilters.add(this.heightLightFilter);
            this.popularFilters.add(this.whiteCatFilter);
            this.popularFilters.add(this.blackCatFilter);
            this.popularFilters.add(this.dayLightFilter);
            this.popularFilters.add(this.fogFilter);
            this.popularFilters.add(this.sutroFilter);
            this.popularFilters.add(this.sweetsFilter);
            this.popularFilters.add(this.freudFilter);
            this.popularFilters.add(this.contractFilter);
            this.popularFilters.add(this.antiqueFilter);
            this.popularFilters.add(this.coolFilter);
            this.popularFilters.add(this.brooklynFilter);
            this.popularFilters.add(this.adoreFilter);
            this.popularFilters.add(this.fairytaleFilter);
            this.popularFilters.add(this.vintageFilter);
            this.popularFilters.add(this.washoutFilter);
            this.popularFilters.add(this.washoutColorFilter);
            this.popularFilters.add(this.bleachFilter);
            this.popularFilters.add(this.blueCrushFilter);
            this.popularFilters.add(this.instantFilter);
            this.popularFilters.add(this.processFilter);
            this.popularFilters.add(this.punchFilter);
        }
        // Returned without copying, so getFilterCategory and getFiltersByCategory(2) see the same
        // list object.
        return this.popularFilters;
    }

    /**
     * Reports whether any stored favorite entry ends with the given key. Because the stored
     * entries carry a timestamp prefix, callers pass the bare name. For example, with
     * {"1700&Fog"}, isFavorite("Fog") is true. A null set or an empty set gives false. A null key
     * throws NullPointerException in endsWith only when the set has at least one entry.
     */
    public boolean isFavorite(String key)
    {
        // The null test protects only the loop. favoriteKeys is final and set in the constructor,
        // so in practice only the size check matters.
        if (this.favoriteKeys != null && this.favoriteKeys.size() > 0)
        {
            // This is a linear scan. The entries cannot be looked up directly because only the
            // name part of each one is known.
            for (String fav : this.favoriteKeys)
            {
                // The first matching entry ends the scan. One match is enough, however many
                // entries share the suffix.
                if (fav.endsWith(key))
                    return true;
            }
        }
        // Reached when the set is empty or no entry ends with the key.
        return false;
    }

    /**
     * The value is stored as given, null included, and nothing updates selectedIndex along with
     * it.
     */
    public void setSelectedFilter(CameraFilter filter)
    {
        this.selectedFilter = filter;
    }

    /**
     * Any int is accepted. This class checks no range and never reads the value itself.
     */
    public void setSelectedIndex(int index)
    {
        this.selectedIndex = index;
    }

    /**
     * Adds or removes a favorite by bare filter name, then saves the whole set to
     * CameraPreferences. Adding stores the current time in milliseconds, an '&' and the key. That
     * timestamp is what getSortedFavorites sorts on, so the newest addition shows first. Removing
     * deletes the first entry, in HashSet iteration order, whose text ends with the key.
     */
    public void setFavorite(String key, boolean favorite)
    {
        // The remove path has to search, because the stored entry includes a timestamp that the
        // caller does not know.
        if (!favorite)
        {
            // mark stays null when no entry matches. The TextUtils.isEmpty check below treats null
            // and "" as nothing to remove.
            String mark = null;
            // The loop stops at the first match, so at most one entry is removed per call even if
            // several end with the key.
            for (String fav : this.favoriteKeys)
            {
                if (fav.endsWith(key))
                {
                    mark = fav;
                    break;
                }
            }
            // Nothing is removed when no entry matched. The set is still saved below in that case.
            if (!TextUtils.isEmpty(mark))
                this.favoriteKeys.remove(mark);
        }
        else
            this.favoriteKeys.add(System.currentTimeMillis() + "&" + key);
        // The set is saved after every call, add or remove, even when the remove found nothing.
        // The instance handed to preferences is the same set this manager keeps using.
        CameraPreferences.getInstance().setFavoriteFilters(this.favoriteKeys);
    }
}
