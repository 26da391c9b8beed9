/*
 * Builds one instance of every filter in the constructor and keeps each in a final field. It then
 * groups those same instances into nine fixed lists, one per filter set, and the getters return
 * them in that order. The lists hold the field references, not copies, so an intensity set through
 * a list is what every other holder of that filter sees. The subclass decides the selection
 * through getSelectedFilter, and getCurrentFilter turns a null answer into the none filter. The
 * sixteen food lookups are in none of the constructor's lists; getLookupFilters gathers them on
 * its first call.
 */
package manager;

import android.content.Context;

import camera.pro.video.beauty.camera.R;

import beauty.BeautyFilter;
import beauty.LevelBeautyFilter;
import beauty.ToneBeautyFilter;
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
import mono.BlackFilter;
import mono.ClassicalFilter;
import mono.DecadeFilter;
import mono.GrayFilter;
import mono.InkwellFilter;
import mono.PaleFilter;
import mono.SilenceFilter;
import mono.VastFilter;
import mono.YellowingFilter;

import filter.CameraFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The filter catalogue: one shared instance of every filter, the lists of the filter sets in panel
 * order, and the filters that the camera modes take when no set has been opened.
 */
public abstract class BaseFilterManager {
    /**
     * The food set, filled by getLookupFilters on first use.
     */
    protected final List<CameraFilter> lookupFilters = new ArrayList<>();
    /**
     * A plain CameraFilter named "None" with its own vector thumbnail. It sits in no set list and
     * is returned by getDefaultFilter, and by getCurrentFilter when nothing is selected.
     */
    protected final CameraFilter noneFilter;
    /**
     * Holds a StoryFilter, first of the daily set. Field names here often differ from the class
     * built into them, so check the constructor before renaming or reusing a field.
     */
    protected final CameraFilter highWarmFilter;
    protected final CameraFilter normalWarmFilter;
    protected final CameraFilter nostalgiaFilter;
    protected final CameraFilter yellowFilter;
    /**
     * Holds an N1997Filter, despite the 1977 in the field name.
     */
    protected final CameraFilter n1977Filter;
    /**
     * Holds a GlowFilter.
     */
    protected final CameraFilter eveningGlowFilter;
    protected final CameraFilter skinWhitenFilter;
    protected final CameraFilter sunriseFilter;
    protected final CameraFilter sunsetFilter;
    protected final CameraFilter romanceFilter;
    protected final CameraFilter nashvilleFilter;
    protected final CameraFilter lomoFilter;
    /**
     * Holds a SpringFilter.
     */
    protected final CameraFilter pinkFilter;
    protected final CameraFilter hudsonFilter;
    /**
     * beauty1 is a BeautyFilter, beauty2 and beauty3 are LevelBeautyFilters, and beauty4 to
     * beauty12 are ToneBeautyFilters that differ only in their float arguments. Together they make
     * up the people set in this order.
     */
    protected final CameraFilter beauty1Filter;
    protected final CameraFilter beauty2Filter;
    protected final CameraFilter beauty3Filter;
    protected final CameraFilter beauty4Filter;
    protected final CameraFilter beauty5Filter;
    protected final CameraFilter beauty6Filter;
    protected final CameraFilter beauty7Filter;
    protected final CameraFilter beauty8Filter;
    protected final CameraFilter beauty9Filter;
    protected final CameraFilter beauty10Filter;
    protected final CameraFilter beauty11Filter;
    protected final CameraFilter beauty12Filter;
    /**
     * Eighteen BlendFilters form the colourful set: the first four blend raw images and the other
     * fourteen blend the drawables graduient_background0 to graduient_background13.
     */
    protected final CameraFilter multiplyBlendFilter;
    protected final CameraFilter multiplyBlend1Filter;
    protected final CameraFilter multiplyBlend2Filter;
    protected final CameraFilter multiplyBlend3Filter;
    protected final CameraFilter multiplyBlend4Filter;
    protected final CameraFilter multiplyBlend5Filter;
    protected final CameraFilter multiplyBlend6Filter;
    protected final CameraFilter multiplyBlend7Filter;
    protected final CameraFilter multiplyBlend8Filter;
    protected final CameraFilter multiplyBlend9Filter;
    protected final CameraFilter multiplyBlend10Filter;
    protected final CameraFilter multiplyBlend11Filter;
    protected final CameraFilter multiplyBlend12Filter;
    protected final CameraFilter multiplyBlend13Filter;
    protected final CameraFilter multiplyBlend14Filter;
    protected final CameraFilter multiplyBlend15Filter;
    protected final CameraFilter multiplyBlend16Filter;
    protected final CameraFilter multiplyBlend17Filter;
    protected final CameraFilter adoreFilter;
    protected final CameraFilter fairytaleFilter;
    protected final CameraFilter vintageFilter;
    /**
     * Holds a LatteFilter, while latteFilter holds an AmountFilter.
     */
    protected final CameraFilter washoutFilter;
    /**
     * Holds a LithoFilter.
     */
    protected final CameraFilter washoutColorFilter;
    protected final CameraFilter bleachFilter;
    /**
     * Holds a BlueFilter.
     */
    protected final CameraFilter blueCrushFilter;
    protected final CameraFilter instantFilter;
    protected final CameraFilter processFilter;
    protected final CameraFilter punchFilter;
    protected final CameraFilter heightLightFilter;
    protected final CameraFilter whiteCatFilter;
    protected final CameraFilter blackCatFilter;
    protected final CameraFilter dayLightFilter;
    protected final CameraFilter fogFilter;
    protected final CameraFilter sutroFilter;
    protected final CameraFilter sweetsFilter;
    protected final CameraFilter freudFilter;
    protected final CameraFilter contractFilter;
    /**
     * antiqueFilter and antique1Filter are both TintFilters, and only their float argument,
     * 0.85098 or 0.1, tells them apart.
     */
    protected final CameraFilter antiqueFilter;
    protected final CameraFilter antique1Filter;
    protected final CameraFilter coolFilter;
    protected final CameraFilter brooklynFilter;
    /**
     * latteFilter and latte1Filter are both AmountFilters, built with 0.15 and 0.8.
     */
    protected final CameraFilter latteFilter;
    protected final CameraFilter latte1Filter;
    /**
     * Holds a RainFilter; noName4Filter holds a DryFilter.
     */
    protected final CameraFilter noName3Filter;
    protected final CameraFilter noName4Filter;
    /**
     * bwFilter to bw4Filter hold a ClassicalFilter, VastFilter, GrayFilter, DecadeFilter and
     * BlackFilter, in that order.
     */
    protected final CameraFilter bwFilter;
    protected final CameraFilter bw1Filter;
    protected final CameraFilter bw2Filter;
    protected final CameraFilter bw3Filter;
    protected final CameraFilter bw4Filter;
    /**
     * Holds a PaleFilter.
     */
    protected final CameraFilter steelFilter;
    protected final CameraFilter inkwellFilter;
    protected final CameraFilter yellowingFilter;
    /**
     * Holds a SilenceFilter.
     */
    protected final CameraFilter selectiveColorFilter;
    protected final CameraFilter thermalFilter;
    protected final CameraFilter inkFilter;
    protected final CameraFilter reliefFilter;
    protected final CameraFilter crayonFilter;
    protected final CameraFilter frostedFilter;
    protected final CameraFilter pixelizeFilter;
    protected final CameraFilter tileMosaicFilter;
    /**
     * Holds a WrapFilter, whose display name is "NoiseWarp".
     */
    protected final CameraFilter noiseWarpFilter;
    protected final CameraFilter trianglesFilter;
    protected final CameraFilter legofiedFilter;
    protected final CameraFilter waveFilter;
    protected final CameraFilter edgeDetectionFilter;
    protected final CameraFilter distanceFilter;
    protected final CameraFilter blueOrangeFilter;
    protected final CameraFilter invertFilter;
    /**
     * Holds a ValenciaFilter.
     */
    protected final CameraFilter interferenceFilter;
    protected final CameraFilter sketchFilter;
    /**
     * Holds a ComicFilter, the only filter here built without a context.
     */
    protected final CameraFilter toonFilter;
    /**
     * lookupFilter to lookup13Filter are LutFilters over lut_movie1 to lut_movie14 and form the
     * movie set.
     */
    protected final CameraFilter lookupFilter;
    protected final CameraFilter lookup1Filter;
    protected final CameraFilter lookup2Filter;
    protected final CameraFilter lookup3Filter;
    protected final CameraFilter lookup4Filter;
    protected final CameraFilter lookup5Filter;
    protected final CameraFilter lookup6Filter;
    protected final CameraFilter lookup7Filter;
    protected final CameraFilter lookup8Filter;
    protected final CameraFilter lookup9Filter;
    protected final CameraFilter lookup10Filter;
    protected final CameraFilter lookup11Filter;
    protected final CameraFilter lookup12Filter;
    protected final CameraFilter lookup13Filter;
    /**
     * lookup14Filter to lookup29Filter are LutFilters over lut_food1 to lut_food16; only
     * getLookupFilters lists them.
     */
    protected final CameraFilter lookup14Filter;
    protected final CameraFilter lookup15Filter;
    protected final CameraFilter lookup16Filter;
    protected final CameraFilter lookup17Filter;
    protected final CameraFilter lookup18Filter;
    protected final CameraFilter lookup19Filter;
    protected final CameraFilter lookup20Filter;
    protected final CameraFilter lookup21Filter;
    protected final CameraFilter lookup22Filter;
    protected final CameraFilter lookup23Filter;
    protected final CameraFilter lookup24Filter;
    protected final CameraFilter lookup25Filter;
    protected final CameraFilter lookup26Filter;
    protected final CameraFilter lookup27Filter;
    protected final CameraFilter lookup28Filter;
    protected final CameraFilter lookup29Filter;
    protected final CameraFilter sakuraFilter;
    protected final CameraFilter pixarFilter;
    protected final CameraFilter healthyFilter;
    protected final CameraFilter amaroFilter;
    protected final CameraFilter calmFilter;
    protected final CameraFilter brannanFilter;
    protected final CameraFilter riseFilter;
    protected final CameraFilter waldenFilter;
    protected final CameraFilter hefeFilter;
    protected final CameraFilter earlyBirdFilter;
    protected final CameraFilter kevinFilter;
    protected final CameraFilter toasterFilter;
    protected final CameraFilter tenderFilter;
    protected final CameraFilter emeraldFilter;
    protected final CameraFilter evergreenFilter;
    /**
     * noNameFilter, noName1Filter and noName2Filter hold a CoralFilter, GrassFilter and SoftFilter
     * and close the natural set.
     */
    protected final CameraFilter noNameFilter;
    protected final CameraFilter noName1Filter;
    protected final CameraFilter noName2Filter;
    /**
     * The nine set lists are fixed-size Arrays.asList views: set replaces an entry, but add or
     * remove throws UnsupportedOperationException. The getters return them without copying, so any
     * change reaches every caller.
     */
    private final List<CameraFilter> dailyFilters;
    private final List<CameraFilter> peopleFilters;
    private final List<CameraFilter> colorfulFilters;
    private final List<CameraFilter> naturalFilters;
    private final List<CameraFilter> movieFilters;
    private final List<CameraFilter> artFilters;
    private final List<CameraFilter> skyFilters;
    private final List<CameraFilter> bwFilters;
    private final List<CameraFilter> downloadFilters;

    /**
     * Creates every filter with 0 as thumb, which for the subclasses shown here keeps each
     * filter's own thumbnail. Each manager creates its own objects, so two managers hold different
     * filter instances with separate intensities.
     */
    public BaseFilterManager(Context context) {
        // Thumb 0 falls back to the own thumbnail, so vector_filter_thumb_none is what the none
        // filter shows.
        noneFilter = new CameraFilter("None", R.drawable.vector_filter_thumb_none, 0);
        highWarmFilter = new StoryFilter(context, 0);
        normalWarmFilter = new WarmFilter(context, 0);
        nostalgiaFilter = new NostalgiaFilter(context, 0);
        yellowFilter = new YellowFilter(context, 0);
        n1977Filter = new N1997Filter(context, 0);
        eveningGlowFilter = new GlowFilter(context, 0);
        skinWhitenFilter = new SkinWhitenFilter(context, 0);
        sunriseFilter = new SunriseFilter(context, 0);
        sunsetFilter = new SunsetFilter(context, 0);
        romanceFilter = new RomanceFilter(context, 0);
        nashvilleFilter = new NashvilleFilter(context, 0);
        lomoFilter = new LomoFilter(context, 0);
        pinkFilter = new SpringFilter(context, 0);
        hudsonFilter = new HudsonFilter(context, 0);
        beauty1Filter = new BeautyFilter(context, 0);
        // The same class twice, with 5 and 3 as the second argument; nothing else tells beauty2
        // and beauty3 apart.
        beauty2Filter = new LevelBeautyFilter(context, 5, 0);
        beauty3Filter = new LevelBeautyFilter(context, 3, 0);
        // beauty4 to beauty7 share 0.33 and 0.63 as the first two floats and cover every pair of a
        // third of 0.4 or 0.7 with a fourth of 0.35 or 0.6.
        beauty4Filter = new ToneBeautyFilter(context, 0.33f, 0.63f, 0.4f, 0.35f, 0);
        beauty5Filter = new ToneBeautyFilter(context, 0.33f, 0.63f, 0.4f, 0.6f, 0);
        beauty6Filter = new ToneBeautyFilter(context, 0.33f, 0.63f, 0.7f, 0.35f, 0);
        beauty7Filter = new ToneBeautyFilter(context, 0.33f, 0.63f, 0.7f, 0.6f, 0);
        // beauty8 and beauty9 keep 0.7 and 0.6 as third and fourth, but change the first two to
        // 0.33 and 0.3, and to 0.0 and 0.99.
        beauty8Filter = new ToneBeautyFilter(context, 0.33f, 0.3f, 0.7f, 0.6f, 0);
        beauty9Filter = new ToneBeautyFilter(context, 0.0f, 0.99f, 0.7f, 0.6f, 0);
        // beauty10 to beauty12 use 0.0, 0.0 and 1.0 as the fourth float, with 0.4, 1.0 and 0.4 as
        // the third.
        beauty10Filter = new ToneBeautyFilter(context, 0.33f, 0.63f, 0.4f, 0.0f, 0);
        beauty11Filter = new ToneBeautyFilter(context, 0.33f, 0.63f, 1.0f, 0.0f, 0);
        beauty12Filter = new ToneBeautyFilter(context, 0.33f, 0.63f, 0.4f, 1.0f, 0);
        // The four raw blend images take 200 as the third argument; the gradient drawables from
        // multiplyBlend4Filter on take 100.
        multiplyBlendFilter = new BlendFilter(context, R.raw.blend1, 200, 0);
        multiplyBlend1Filter = new BlendFilter(context, R.raw.blend2, 200, 0);
        multiplyBlend2Filter = new BlendFilter(context, R.raw.blend3, 200, 0);
        multiplyBlend3Filter = new BlendFilter(context, R.raw.blend4, 200, 0);
        // Gradient drawables 0 to 13 go to multiplyBlend4Filter to multiplyBlend17Filter, an
        // offset of four.
        multiplyBlend4Filter = new BlendFilter(context, R.drawable.graduient_background0, 100, 0);
        multiplyBlend5Filter = new BlendFilter(context, R.drawable.graduient_background1, 100, 0);
        multiplyBlend6Filter = new BlendFilter(context, R.drawable.graduient_background2, 100, 0);
        multiplyBlend7Filter = new BlendFilter(context, R.drawable.graduient_background3, 100, 0);
        multiplyBlend8Filter = new BlendFilter(context, R.drawable.graduient_background4, 100, 0);
        multiplyBlend9Filter = new BlendFilter(context, R.drawable.graduient_background5, 100, 0);
        multiplyBlend10Filter = new BlendFilter(context, R.drawable.graduient_background6, 100, 0);
        multiplyBlend11Filter = new BlendFilter(context, R.drawable.graduient_background7, 100, 0);
        multiplyBlend12Filter = new BlendFilter(context, R.drawable.graduient_background8, 100, 0);
        multiplyBlend13Filter = new BlendFilter(context, R.drawable.graduient_background9, 100, 0);
        multiplyBlend14Filter = new BlendFilter(context, R.drawable.graduient_background10, 100, 0);
        multiplyBlend15Filter = new BlendFilter(context, R.drawable.graduient_background11, 100, 0);
        multiplyBlend16Filter = new BlendFilter(context, R.drawable.graduient_background12, 100, 0);
        multiplyBlend17Filter = new BlendFilter(context, R.drawable.graduient_background13, 100, 0);
        adoreFilter = new AdoreFilter(context, 0);
        fairytaleFilter = new FairytaleFilter(context, 0);
        // VintageFilter is a DownloadableFilter, so getDownloadUrl on this field gives baseUrl +
        // "filter/vintage.png".
        vintageFilter = new VintageFilter(context, 0);
        washoutFilter = new LatteFilter(context, 0);
        washoutColorFilter = new LithoFilter(context, 0);
        bleachFilter = new BleachFilter(context, 0);
        blueCrushFilter = new BlueFilter(context, 0);
        instantFilter = new InstantFilter(context, 0);
        processFilter = new ProcessFilter(context, 0);
        punchFilter = new PunchFilter(context, 0);
        heightLightFilter = new HeightLightFilter(context, 0);
        whiteCatFilter = new WhiteCatFilter(context, 0);
        blackCatFilter = new BlackCatFilter(context, 0);
        dayLightFilter = new DaylightFilter(context, 0);
        fogFilter = new FogFilter(context, 0);
        sutroFilter = new SutroFilter(context, 0);
        sweetsFilter = new SweetsFilter(context, 0);
        freudFilter = new FreudFilter(context, 0);
        contractFilter = new ContractFilter(context, 0);
        antiqueFilter = new TintFilter(context, 0.85098f, 0);
        antique1Filter = new TintFilter(context, 0.1f, 0);
        coolFilter = new CoolFilter(context, 0);
        brooklynFilter = new BrooklynFilter(context, 0);
        latteFilter = new AmountFilter(context, 0.15f, 0);
        latte1Filter = new AmountFilter(context, 0.8f, 0);
        noName3Filter = new RainFilter(context, 0);
        noName4Filter = new DryFilter(context, 0);
        bwFilter = new ClassicalFilter(context, 0);
        bw1Filter = new VastFilter(context, 0);
        bw2Filter = new GrayFilter(context, 0);
        bw3Filter = new DecadeFilter(context, 0);
        bw4Filter = new BlackFilter(context, 0);
        steelFilter = new PaleFilter(context, 0);
        inkwellFilter = new InkwellFilter(context, 0);
        yellowingFilter = new YellowingFilter(context, 0);
        selectiveColorFilter = new SilenceFilter(context, 0);
        thermalFilter = new ThermalFilter(context, 0);
        inkFilter = new InkFilter(context, 0);
        reliefFilter = new ReliefFilter(context, 0);
        crayonFilter = new CrayonFilter(context, 0);
        frostedFilter = new FrostedFilter(context, 0);
        pixelizeFilter = new PixelizeFilter(context, 0);
        tileMosaicFilter = new TileMosaicFilter(context, 0);
        noiseWarpFilter = new WrapFilter(context, 0);
        trianglesFilter = new TrianglesFilter(context, 0);
        legofiedFilter = new LegofiedFilter(context, 0);
        waveFilter = new WaveFilter(context, 0);
        edgeDetectionFilter = new EdgeDetectionFilter(context, 0);
        distanceFilter = new DistanceFilter(context, 0);
        blueOrangeFilter = new BlueOrangeFilter(context, 0);
        invertFilter = new InvertFilter(context, 0);
        interferenceFilter = new ValenciaFilter(context, 0);
        sketchFilter = new SketchFilter(context, 0);
        toonFilter = new ComicFilter(0);
        // The LutFilter constructor takes the table id first and the context second, the reverse
        // of the other constructors here.
        lookupFilter = new LutFilter(R.raw.lut_movie1, context, 0);
        lookup1Filter = new LutFilter(R.raw.lut_movie2, context, 0);
        lookup2Filter = new LutFilter(R.raw.lut_movie3, context, 0);
        lookup3Filter = new LutFilter(R.raw.lut_movie4, context, 0);
        lookup4Filter = new LutFilter(R.raw.lut_movie5, context, 0);
        lookup5Filter = new LutFilter(R.raw.lut_movie6, context, 0);
        lookup6Filter = new LutFilter(R.raw.lut_movie7, context, 0);
        lookup7Filter = new LutFilter(R.raw.lut_movie8, context, 0);
        lookup8Filter = new LutFilter(R.raw.lut_movie9, context, 0);
        lookup9Filter = new LutFilter(R.raw.lut_movie10, context, 0);
        lookup10Filter = new LutFilter(R.raw.lut_movie11, context, 0);
        lookup11Filter = new LutFilter(R.raw.lut_movie12, context, 0);
        lookup12Filter = new LutFilter(R.raw.lut_movie13, context, 0);
        lookup13Filter = new LutFilter(R.raw.lut_movie14, context, 0);
        // The food tables are created together with everything else, but getLookupFilters lists
        // them only on its first call.
        lookup14Filter = new LutFilter(R.raw.lut_food1, context, 0);
        lookup15Filter = new LutFilter(R.raw.lut_food2, context, 0);
        lookup16Filter = new LutFilter(R.raw.lut_food3, context, 0);
        lookup17Filter = new LutFilter(R.raw.lut_food4, context, 0);
        lookup18Filter = new LutFilter(R.raw.lut_food5, context, 0);
        lookup19Filter = new LutFilter(R.raw.lut_food6, context, 0);
        lookup20Filter = new LutFilter(R.raw.lut_food7, context, 0);
        lookup21Filter = new LutFilter(R.raw.lut_food8, context, 0);
        lookup22Filter = new LutFilter(R.raw.lut_food9, context, 0);
        lookup23Filter = new LutFilter(R.raw.lut_food10, context, 0);
        lookup24Filter = new LutFilter(R.raw.lut_food11, context, 0);
        lookup25Filter = new LutFilter(R.raw.lut_food12, context, 0);
        lookup26Filter = new LutFilter(R.raw.lut_food13, context, 0);
        lookup27Filter = new LutFilter(R.raw.lut_food14, context, 0);
        lookup28Filter = new LutFilter(R.raw.lut_food15, context, 0);
        lookup29Filter = new LutFilter(R.raw.lut_food16, context, 0);
        sakuraFilter = new SakuraFilter(context, 0);
        pixarFilter = new PixarFilter(context, 0);
        healthyFilter = new HealthyFilter(context, 0);
        amaroFilter = new AmaroFilter(context, 0);
        calmFilter = new CalmFilter(context, 0);
        brannanFilter = new BrannanFilter(context, 0);
        riseFilter = new RiseFilter(context, 0);
        waldenFilter = new WaldenFilter(context, 0);
        hefeFilter = new HefeFilter(context, 0);
        earlyBirdFilter = new EarlyBirdFilter(context, 0);
        kevinFilter = new KevinFilter(context, 0);
        toasterFilter = new ToasterFilter(context, 0);
        tenderFilter = new TenderFilter(context, 0);
        emeraldFilter = new EmeraldFilter(context, 0);
        evergreenFilter = new EvergreenFilter(context, 0);
        noNameFilter = new CoralFilter(context, 0);
        noName1Filter = new GrassFilter(context, 0);
        noName2Filter = new SoftFilter(context, 0);
        // Every list is built only after all fields are assigned, because Arrays.asList reads the
        // field values now and a filter created later would go in as null. For the subclasses
        // shown, a filter's thumbnail number equals its 1-based place in its list: YellowFilter is
        // fourth here and uses filter_thumb_daily4.
        dailyFilters = Arrays.asList(highWarmFilter, normalWarmFilter, nostalgiaFilter, yellowFilter, n1977Filter,
                eveningGlowFilter, skinWhitenFilter, sunriseFilter, sunsetFilter, romanceFilter,
                nashvilleFilter, lomoFilter, pinkFilter, hudsonFilter);
        // The people set runs from beauty1 to beauty12 in number order.
        peopleFilters = Arrays.asList(beauty1Filter, beauty2Filter, beauty3Filter, beauty4Filter, beauty5Filter,
                beauty6Filter, beauty7Filter, beauty8Filter, beauty9Filter, beauty10Filter,
                beauty11Filter, beauty12Filter);
        // Raw image blends come first, then the gradients from 0 to 13.
        colorfulFilters = Arrays.asList(multiplyBlendFilter, multiplyBlend1Filter, multiplyBlend2Filter, multiplyBlend3Filter,
                multiplyBlend4Filter, multiplyBlend5Filter, multiplyBlend6Filter, multiplyBlend7Filter,
                multiplyBlend8Filter, multiplyBlend9Filter, multiplyBlend10Filter,
                multiplyBlend11Filter, multiplyBlend12Filter, multiplyBlend13Filter,
                multiplyBlend14Filter, multiplyBlend15Filter, multiplyBlend16Filter,
                multiplyBlend17Filter);
        // Walden is eighth here and uses filter_thumb_natural8; reordering would break that match
        // between place and thumbnail.
        naturalFilters = Arrays.asList(sakuraFilter, pixarFilter, healthyFilter, amaroFilter, calmFilter, brannanFilter,
                riseFilter, waldenFilter, hefeFilter, earlyBirdFilter, kevinFilter, toasterFilter,
                tenderFilter, emeraldFilter, evergreenFilter, noNameFilter, noName1Filter, noName2Filter);
        // Only the fourteen movie lookups are here; the food lookups come from getLookupFilters.
        movieFilters = Arrays.asList(lookupFilter, lookup1Filter, lookup2Filter, lookup3Filter, lookup4Filter,
                lookup5Filter, lookup6Filter, lookup7Filter, lookup8Filter, lookup9Filter,
                lookup10Filter, lookup11Filter, lookup12Filter, lookup13Filter);
        // Wave is eleventh here with filter_thumb_art11, and NoiseWarp is eighth with
        // filter_thumb_art8.
        artFilters = Arrays.asList(thermalFilter, inkFilter, reliefFilter, crayonFilter, frostedFilter, pixelizeFilter,
                tileMosaicFilter, noiseWarpFilter, trianglesFilter, legofiedFilter, waveFilter,
                edgeDetectionFilter, distanceFilter, blueOrangeFilter, invertFilter,
                interferenceFilter, sketchFilter, toonFilter);
        // WhiteCat is second here and uses filter_thumb_sky2.
        skyFilters = Arrays.asList(heightLightFilter, whiteCatFilter, blackCatFilter, dayLightFilter, fogFilter,
                sutroFilter, sweetsFilter, freudFilter, contractFilter, antiqueFilter, antique1Filter,
                coolFilter, brooklynFilter, latteFilter, latte1Filter, noName3Filter, noName4Filter);
        bwFilters = Arrays.asList(bwFilter, bw1Filter, bw2Filter, bw3Filter, bw4Filter, steelFilter, inkwellFilter,
                yellowingFilter, selectiveColorFilter);
        // Vintage stands third here, matching its filter_thumb_download3.
        downloadFilters = Arrays.asList(adoreFilter, fairytaleFilter, vintageFilter, washoutFilter, washoutColorFilter,
                bleachFilter, blueCrushFilter, instantFilter, processFilter, punchFilter);
    }

    /**
     * The filter of the "none" set: the picture as the camera takes it.
     */
    public CameraFilter getDefaultFilter() {
        // Always the same object, so callers can compare with == to test for the none filter.
        return noneFilter;
    }

    /**
     * The filter last chosen in the filter panel, or the default filter when none was chosen.
     */
    public CameraFilter getCurrentFilter() {
        // noneFilter is final and set in the constructor, so this never returns null; for example,
        // a null selection yields noneFilter.
        CameraFilter filter = getSelectedFilter();
        return filter == null ? noneFilter : filter;
    }

    /**
     * Subclass hook for the chosen filter; a null result is allowed and getCurrentFilter turns it
     * into noneFilter.
     */
    public abstract CameraFilter getSelectedFilter();

    /**
     * Fills lookupFilters on the first call and returns the same live list from then on. If a
     * subclass empties the list, the next call refills it with the sixteen food lookups in
     * lut_food order.
     */
    protected List<CameraFilter> getLookupFilters() {
        // An empty list marks the list as not yet filled, since it starts empty.
        if (lookupFilters.isEmpty()) {
            lookupFilters.addAll(Arrays.asList(lookup14Filter, lookup15Filter, lookup16Filter, lookup17Filter,
                    lookup18Filter, lookup19Filter, lookup20Filter, lookup21Filter,
                    lookup22Filter, lookup23Filter, lookup24Filter, lookup25Filter,
                    lookup26Filter, lookup27Filter, lookup28Filter, lookup29Filter));
        }
        return lookupFilters;
    }

    /**
     * Returns fourteen filters, from StoryFilter to HudsonFilter, in the constructor's order.
     */
    public List<CameraFilter> getDailyFilters() {
        return dailyFilters;
    }

    /**
     * Returns twelve filters, beauty1 to beauty12.
     */
    public List<CameraFilter> getPeopleFilters() {
        return peopleFilters;
    }

    /**
     * Returns eighteen blend filters, with the raw images first.
     */
    public List<CameraFilter> getColorfulFilters() {
        return colorfulFilters;
    }

    /**
     * Returns eighteen filters, from SakuraFilter to SoftFilter.
     */
    public List<CameraFilter> getNaturalFilters() {
        return naturalFilters;
    }

    /**
     * Returns the fourteen movie lookups; the food lookups come from getLookupFilters instead.
     */
    public List<CameraFilter> getMovieFilters() {
        return movieFilters;
    }

    /**
     * Returns eighteen filters, from ThermalFilter to ComicFilter.
     */
    public List<CameraFilter> getArtFilters() {
        return artFilters;
    }

    /**
     * Returns seventeen filters, from HeightLightFilter to DryFilter.
     */
    public List<CameraFilter> getSkyFilters() {
        return skyFilters;
    }

    /**
     * Returns nine filters, from ClassicalFilter to SilenceFilter.
     */
    public List<CameraFilter> getBwFilters() {
        return bwFilters;
    }

    /**
     * Returns ten filters, from AdoreFilter to PunchFilter, with Vintage third.
     */
    public List<CameraFilter> getDownloadFilters() {
        return downloadFilters;
    }
}
