/*
 * Maps effect ids to ready-to-draw filters. createFilter looks the id up in FxEffectConfig, whose
 * configs the constructor loads, and returns a pass-through shader when there is no config or a
 * normal one. Other configs are matched on their id in a switch. Most wrap one effect object in a
 * DelegatingFilter inside a single-stage FilterGroup, some load shader text from an asset path
 * through loadAssetFilter, and a few chain several stages in one group. One shared factory is
 * handed out by getInstance.
 */
package app.effect;

import com.prinevio.videoeditor.effect.FxEffectConfig;
import com.prinevio.videoeditor.utils.ResFileUtil;

import java.util.Arrays;
import java.util.List;

import editor.filter.AmountFilter;
import editor.filter.ChromaFilter;
import editor.filter.ColorGradientFilter;
import editor.filter.GlitchFilter;
import filter.TimedSingleInputFilter;
import effect.BadTvEffect;
import effect.BasicShader;
import effect.CompositeEffect;
import effect.DuoPaletteShader;
import effect.FeedbackEffect;
import effect.FrameOverlayEffect;
import effect.LinocutEffect;
import effect.MaskedPngEffect;
import effect.NeonPaletteShader;
import effect.OverlayBlendShader;
import effect.OverlayEffectChain;
import effect.PassthroughEffect;
import effect.PlainShader;
import effect.PngMaskEffect;
import effect.PngOverlayEffect;
import effect.PolarPulseEffect;
import effect.PosterizeEffect;
import effect.RainbowEffect;
import effect.SaturationWaveShader;
import effect.ScanlinesEffect;
import effect.SlicesHueEffect;
import effect.SlicesTiltEffect;
import effect.TextureOverlayEffect;
import effect.Vint06Effect;
import effect.Vint08Effect;

public class EffectFactory {
    /**
     * Seven preset display names in a list built by Arrays.asList, which is fixed-size: set works,
     * but add or remove throws UnsupportedOperationException.
     */
    public static final List<String> presetNames = Arrays.asList(
            "Dazzling",
            "Weird",
            "Scanvibrate2",
            "RGBGhost",
            "Coline",
            "BGhost",
            "DuoTone"
    );
    
    /**
     * Shared factory, created by getInstance on first use. It is public and non-final, so code
     * outside this class can also read or replace it directly.
     */
    public static EffectFactory instance;

    /**
     * The first call builds the factory, which also runs FxEffectConfig.loadConfigs, and later
     * calls return that same object.
     */
    public static EffectFactory getInstance() {
        if (instance == null) {
            instance = new EffectFactory();
        }
        return instance;
    }

    /**
     * Loads the effect configs so that getFxEffectConfig in createFilter can find them. A factory
     * made with new rather than through getInstance runs this load again.
     */
    public EffectFactory() {
        FxEffectConfig.loadConfigs();
    }

    /**
     * Each call builds new filter objects, so two callers asking for the same id never share a
     * filter instance. Every branch assigns a newly made filter, so the result is never null.
     */
    public Filter createFilter(String fxEffectId) {
        FxEffectConfig config = FxEffectConfig.getFxEffectConfig(fxEffectId);
        Filter filter;
        // A missing config and a NormalEffectConfig are handled the same way. For example,
        // getFxEffectConfig returning null for an unregistered id leads to a PassThroughFilter,
        // which copies each frame through unchanged.
        if (config == null || (config instanceof FxEffectConfig.NormalEffectConfig)) {
            filter = new PassThroughFilter();
        } else {
            // The switch matches config.id, not the fxEffectId argument, so each case relies on
            // the config carrying the id it was looked up by.
            switch (config.id) {
                case "art_01":
                    // The group is assigned to filter before it is filled. Since it is the same
                    // object, stages added afterwards are part of what is returned. The effect is
                    // wrapped in a DelegatingFilter so it is an app.effect.Filter, which
                    // FilterGroup.setTime casts every chain member to.
                    FilterGroup filterGroup = new FilterGroup<>();
                    filter = filterGroup;
                    SlicesTiltEffect slicesTiltEffect = new SlicesTiltEffect();
                    DelegatingFilter slicesTiltFilter = new DelegatingFilter(slicesTiltEffect);
                    filterGroup.filterChain.add(slicesTiltFilter);
                    // linkFilters must run after the add, because it reads the chain's size. With
                    // one stage, outputIndex becomes 0 and no target is added, so that stage is
                    // also the group's output.
                    filterGroup.linkFilters();
                    break;
                case "art_02":
                    FilterGroup filterGroup2 = new FilterGroup<>();
                    filter = filterGroup2;
                    // art_02 and psych_02 build the same LinocutEffect class and differ only in
                    // the constructor argument: 0 here and 1 there.
                    effect.LinocutEffect linocutEffect = new effect.LinocutEffect(0);
                    DelegatingFilter linocutFilter = new DelegatingFilter(linocutEffect);
                    filterGroup2.filterChain.add(linocutFilter);
                    filterGroup2.linkFilters();
                    break;
                case "art_03":
                    FilterGroup filterGroup3 = new FilterGroup<>();
                    filter = filterGroup3;
                    effect.PolarPulseEffect polarPulseEffect = new effect.PolarPulseEffect();
                    DelegatingFilter polarPulseFilter = new DelegatingFilter(polarPulseEffect);
                    filterGroup3.filterChain.add(polarPulseFilter);
                    filterGroup3.linkFilters();
                    break;
                case "art_04":
                    FilterGroup posterizeFilterGroup = new FilterGroup<>();
                    filter = posterizeFilterGroup;
                    effect.PosterizeEffect posterizeEffect = new effect.PosterizeEffect();
                    DelegatingFilter posterizeFilter = new DelegatingFilter(posterizeEffect);
                    posterizeFilterGroup.filterChain.add(posterizeFilter);
                    posterizeFilterGroup.linkFilters();
                    break;
                case "art_05":
                    FilterGroup filterGroup4 = new FilterGroup<>();
                    filter = filterGroup4;
                    effect.ScanlinesEffect scanlinesEffect = new effect.ScanlinesEffect();
                    DelegatingFilter scanlinesFilter = new DelegatingFilter(scanlinesEffect);
                    filterGroup4.filterChain.add(scanlinesFilter);
                    filterGroup4.linkFilters();
                    break;
                case "art_06":
                    // Asset-backed effects skip the group. The text at the path becomes the shader
                    // of a TimedSingleInputFilter, and the DelegatingFilter around it is returned
                    // directly.
                    filter = loadAssetFilter("sf/c");
                    break;
                case "art_07":
                    filter = loadAssetFilter("sf/t");
                    break;
                case "art_08":
                    filter = loadAssetFilter("sf/m");
                    break;
                case "art_09":
                    filter = loadAssetFilter("sf/f");
                    break;
                case "art_10":
                    filter = loadAssetFilter("sf/q");
                    break;
                case "art_11":
                    filter = loadAssetFilter("sf/n");
                    break;
                case "glitch_01":
                    filter = loadAssetFilter("sf/x");
                    break;
                case "glitch_02":
                    filter = loadAssetFilter("sf/k");
                    break;
                case "glitch_03":
                    filter = loadAssetFilter("sf/a");
                    break;
                case "glitch_04":
                    filter = loadAssetFilter("sf/g");
                    break;
                case "glitch_05":
                    FilterGroup filterGroup5 = new FilterGroup<>();
                    filter = filterGroup5;
                    editor.filter.GlitchFilter glitchFilter = new editor.filter.GlitchFilter();
                    DelegatingFilter gf = new DelegatingFilter(glitchFilter);
                    filterGroup5.filterChain.add(gf);
                    filterGroup5.linkFilters();
                    break;
                case "glitch_06":
                    filter = loadAssetFilter("sf/w");
                    break;
                case "glitch_07":
                    FilterGroup filterGroup6 = new FilterGroup<>();
                    filter = filterGroup6;
                    // Two-stage chain in which the sf/o shader feeds the sf/z shader. The first
                    // linkFilters sets outputIndex to 0 and adds no target. The second relinks
                    // from the start: outputIndex becomes 1 and stage 0 gets stage 1 as its
                    // target, while stage 0 goes through release twice in total.
                    Filter glitchFilter1 = loadAssetFilter("sf/o");
                    Filter glitchFilter2 = loadAssetFilter("sf/z");
                    filterGroup6.filterChain.add(glitchFilter1);
                    filterGroup6.linkFilters();
                    filterGroup6.filterChain.add(glitchFilter2);
                    filterGroup6.linkFilters();
                    break;
                case "glitch_08":
                    // Loads the same asset as the second stage of glitch_07, but as a separate
                    // standalone filter.
                    filter = loadAssetFilter("sf/z");
                    break;
                case "glitch_09":
                    // Loads the same asset as the first stage of glitch_07, again as a new
                    // standalone filter.
                    filter = loadAssetFilter("sf/o");
                    break;
                case "psych_01":
                    FilterGroup filterGroup7 = new FilterGroup<>();
                    filter = filterGroup7;
                    effect.SlicesHueEffect slicesHueEffect = new effect.SlicesHueEffect();
                    DelegatingFilter slicesHueFilter = new DelegatingFilter(slicesHueEffect);
                    filterGroup7.filterChain.add(slicesHueFilter);
                    filterGroup7.linkFilters();
                    break;
                case "psych_02":
                    FilterGroup filterGroup8 = new FilterGroup<>();
                    filter = filterGroup8;
                    effect.LinocutEffect linocutEffect2 = new effect.LinocutEffect(1);
                    DelegatingFilter linocutFilter2 = new DelegatingFilter(linocutEffect2);
                    filterGroup8.filterChain.add(linocutFilter2);
                    filterGroup8.linkFilters();
                    break;
                case "psych_03":
                    FilterGroup filterGroup9 = new FilterGroup<>();
                    filter = filterGroup9;
                    effect.PngOverlayEffect pngOverlayEffect = new effect.PngOverlayEffect();
                    DelegatingFilter pngOverlayFilter = new DelegatingFilter(pngOverlayEffect);
                    filterGroup9.filterChain.add(pngOverlayFilter);
                    filterGroup9.linkFilters();
                    break;
                case "psych_04":
                    FilterGroup filterGroup10 = new FilterGroup<>();
                    filter = filterGroup10;
                    effect.MaskedPngEffect maskedPngEffect = new effect.MaskedPngEffect();
                    DelegatingFilter maskedPngFilter = new DelegatingFilter(maskedPngEffect);
                    filterGroup10.filterChain.add(maskedPngFilter);
                    filterGroup10.linkFilters();
                    break;
                case "psych_05":
                    FilterGroup filterGroup11 = new FilterGroup<>();
                    filter = filterGroup11;
                    effect.OverlayBlendShader overlayBlendShader = new effect.OverlayBlendShader();
                    DelegatingFilter overlayBlendFilter = new DelegatingFilter(overlayBlendShader);
                    filterGroup11.filterChain.add(overlayBlendFilter);
                    filterGroup11.linkFilters();
                    break;
                case "psych_06":
                    filter = loadAssetFilter("sf/r");
                    break;
                case "psych_07":
                    FilterGroup fg12 = new FilterGroup<>();
                    filter = fg12;
                    // AmountFilter takes a float in its constructor. psych_07 passes 0.048f and
                    // psych_09 passes 0.017f, and both wrap it the same way.
                    editor.filter.AmountFilter af = new editor.filter.AmountFilter(0.048f);
                    DelegatingFilter af2 = new DelegatingFilter(af);

                    fg12.filterChain.add(af2);
                    fg12.linkFilters();
                    break;
                case "psych_08":
                    filter = loadAssetFilter("sf/i");
                    break;
                case "psych_09":
                    // Three stages, run in the order sf/e, sf/l, then an AmountFilter. Here filter
                    // is assigned only after the chain is complete, which gives the same result
                    // because the group object is the same either way. After the third
                    // linkFilters, outputIndex is 2 and output flows 0 to 1 to 2. Stage 0 has gone
                    // through release three times, stage 1 twice and stage 2 once.
                    FilterGroup fg16 = new FilterGroup<>();
                    Filter x16 = loadAssetFilter("sf/e");
                    fg16.filterChain.add(x16);
                    fg16.linkFilters();
                    Filter x17 = loadAssetFilter("sf/l");
                    fg16.filterChain.add(x17);
                    fg16.linkFilters();
                    editor.filter.AmountFilter af3 = new editor.filter.AmountFilter(0.017f);
                    DelegatingFilter af4 = new DelegatingFilter(af3);
                    fg16.filterChain.add(af4);
                    fg16.linkFilters();
                    filter = fg16;
                    break;
                case "psych_10":
                    filter = loadAssetFilter("sf/h");
                    break;
                case "psych_11":
                    // Three asset stages chained in the order sf/ga, sf/v, sf/y. Each linkFilters
                    // call relinks the whole chain, and the last stage added ends up as the
                    // group's output.
                    FilterGroup fg18 = new FilterGroup<>();
                    filter = fg18;
                    Filter x18 = loadAssetFilter("sf/ga");
                    fg18.filterChain.add(x18);
                    fg18.linkFilters();
                    Filter x19 = loadAssetFilter("sf/v");
                    fg18.filterChain.add(x19);
                    fg18.linkFilters();
                    Filter x20 = loadAssetFilter("sf/y");
                    fg18.filterChain.add(x20);
                    fg18.linkFilters();
                    break;
                case "psych_12":
                    FilterGroup filterGroup13 = new FilterGroup<>();
                    filter = filterGroup13;
                    // The only case built on ColorGradientFilter. It follows the same single-stage
                    // group pattern as the effect cases above.
                    editor.filter.ColorGradientFilter colorGradientFilter = new editor.filter.ColorGradientFilter();
                    DelegatingFilter colorGradientDelegatingFilter = new DelegatingFilter(colorGradientFilter);
                    filterGroup13.filterChain.add(colorGradientDelegatingFilter);
                    filterGroup13.linkFilters();
                    break;
                case "vint_01":
                    FilterGroup filterGroup14 = new FilterGroup<>();
                    filter = filterGroup14;
                    // vint_01 and vint_02 build the same BadTvEffect class and differ only in the
                    // constructor argument: 0 here and 1 below.
                    effect.BadTvEffect badTvEffect = new effect.BadTvEffect(0);
                    DelegatingFilter bf = new DelegatingFilter(badTvEffect);
                    filterGroup14.filterChain.add(bf);
                    filterGroup14.linkFilters();
                    break;
                case "vint_02":
                    FilterGroup filterGroup15 = new FilterGroup<>();
                    filter = filterGroup15;
                    effect.BadTvEffect badTvEffect2 = new effect.BadTvEffect(1);
                    DelegatingFilter bf2 = new DelegatingFilter(badTvEffect2);
                    filterGroup15.filterChain.add(bf2);
                    filterGroup15.linkFilters();
                    break;
                case "vint_03":
                    FilterGroup fg16x = new FilterGroup<>();
                    filter = fg16x;
                    effect.BasicShader bs = new effect.BasicShader();
                    DelegatingFilter bs2 = new DelegatingFilter(bs);
                    fg16x.filterChain.add(bs2);
                    fg16x.linkFilters();
                    break;
                case "vint_04":
                    FilterGroup filterGroup17 = new FilterGroup<>();
                    filter = filterGroup17;
                    effect.PngMaskEffect pngMaskEffect = new effect.PngMaskEffect();
                    DelegatingFilter pngMaskFilter = new DelegatingFilter(pngMaskEffect);
                    filterGroup17.filterChain.add(pngMaskFilter);
                    filterGroup17.linkFilters();
                    break;
                case "vint_06":
                    FilterGroup vint06Group = new FilterGroup<>();
                    filter = vint06Group;
                    effect.Vint06Effect vint06Effect = new effect.Vint06Effect();
                    DelegatingFilter vint06Filter = new DelegatingFilter(vint06Effect);
                    vint06Group.filterChain.add(vint06Filter);
                    vint06Group.linkFilters();
                    break;
                // Cases in a string switch are matched by value, not by position, so vint_09
                // sitting before vint_08 does not change which case runs.
                case "vint_09":
                    FilterGroup fx18 = new FilterGroup<>();
                    filter = fx18;
                    effect.TextureOverlayEffect twe = new effect.TextureOverlayEffect();
                    DelegatingFilter df = new DelegatingFilter(twe);
                    fx18.filterChain.add(df);
                    fx18.linkFilters();
                    break;
                case "vint_08":
                    FilterGroup fx19 = new FilterGroup<>();
                    filter = fx19;
                    effect.Vint08Effect vint08Effect = new effect.Vint08Effect();
                    DelegatingFilter df3 = new DelegatingFilter(vint08Effect);
                    fx19.filterChain.add(df3);
                    fx19.linkFilters();
                    break;

                // The rhythm ids from here through rhythm_10 follow the single-stage pattern, each
                // wrapping a different effect class in a DelegatingFilter inside its own group.
                case "rhythm_01":
                    FilterGroup filterGroup16 = new FilterGroup<>();
                    filter = filterGroup16;
                    effect.DuoPaletteShader duoPaletteShader = new effect.DuoPaletteShader();
                    DelegatingFilter duoPaletteFilter = new DelegatingFilter(duoPaletteShader);
                    filterGroup16.filterChain.add(duoPaletteFilter);
                    filterGroup16.linkFilters();
                    break;
                case "rhythm_02":
                    FilterGroup filterGroup17a = new FilterGroup<>();
                    filter = filterGroup17a;
                    effect.NeonPaletteShader neonPaletteShader = new effect.NeonPaletteShader();
                    DelegatingFilter neonPaletteFilter = new DelegatingFilter(neonPaletteShader);
                    filterGroup17a.filterChain.add(neonPaletteFilter);
                    filterGroup17a.linkFilters();
                    break;
                case "rhythm_03":
                    FilterGroup fx20 = new FilterGroup<>();
                    filter = fx20;
                    effect.SaturationWaveShader sws = new effect.SaturationWaveShader();
                    DelegatingFilter dsws = new DelegatingFilter(sws);
                    fx20.filterChain.add(dsws);
                    fx20.linkFilters();
                    break;
                case "rhythm_04":
                    FilterGroup fx21 = new FilterGroup<>();
                    filter = fx21;
                    effect.PlainShader plainShader = new effect.PlainShader();
                    DelegatingFilter dplainShader = new DelegatingFilter(plainShader);
                    fx21.filterChain.add(dplainShader);
                    fx21.linkFilters();
                    break;
                case "rhythm_05":
                    FilterGroup fx22 = new FilterGroup<>();
                    filter = fx22;
                    effect.RainbowEffect re = new effect.RainbowEffect();
                    DelegatingFilter re2 = new DelegatingFilter(re);
                    fx22.filterChain.add(re2);
                    fx22.linkFilters();
                    break;
                case "rhythm_06":
                    FilterGroup fx23 = new FilterGroup<>();
                    filter = fx23;
                    effect.OverlayEffectChain oec = new effect.OverlayEffectChain();
                    DelegatingFilter df4 = new DelegatingFilter(oec);
                    fx23.filterChain.add(df4);
                    fx23.linkFilters();
                    break;
                case "rhythm_07":
                    FilterGroup fx24 = new FilterGroup<>();
                    filter = fx24;
                    effect.CompositeEffect ce = new effect.CompositeEffect();
                    DelegatingFilter df5 = new DelegatingFilter(ce);
                    fx24.filterChain.add(df5);
                    fx24.linkFilters();
                    break;
                case "rhythm_08":
                    FilterGroup fx25 = new FilterGroup<>();
                    filter = fx25;
                    effect.FeedbackEffect fe = new effect.FeedbackEffect();
                    DelegatingFilter df6 = new DelegatingFilter(fe);
                    fx25.filterChain.add(df6);
                    fx25.linkFilters();
                    break;
                case "rhythm_09":
                    FilterGroup fx26 = new FilterGroup<>();
                    filter = fx26;
                    effect.FrameOverlayEffect foe = new effect.FrameOverlayEffect();
                    DelegatingFilter d = new DelegatingFilter(foe);
                    fx26.filterChain.add(d);
                    fx26.linkFilters();
                    break;
                case "rhythm_10":
                    FilterGroup fx27 = new FilterGroup<>();
                    filter = fx27;
                    effect.PassthroughEffect pe = new effect.PassthroughEffect();
                    DelegatingFilter df8 = new DelegatingFilter(pe);
                    fx27.filterChain.add(df8);
                    fx27.linkFilters();
                    break;
                case "rhythm_11":
                    // rhythm_11 through rhythm_14 are asset-backed. sf/u and sf/uv are separate
                    // paths, each loaded into its own filter.
                    filter = loadAssetFilter("sf/u");
                    break;
                case "rhythm_12":
                    filter = loadAssetFilter("sf/uv");
                    break;
                case "rhythm_13":
                    filter = loadAssetFilter("sf/b");
                    break;
                case "rhythm_14":
                    filter = loadAssetFilter("sf/p");
                    break;
                case "rhythm_15":
                    FilterGroup fg28 = new FilterGroup<>();
                    filter = fg28;
                    // Single-stage group around ChromaFilter, built the same way as the other
                    // wrapped effects.
                    editor.filter.ChromaFilter cf = new editor.filter.ChromaFilter();
                    DelegatingFilter df7 = new DelegatingFilter(cf);
                    fg28.filterChain.add(df7);
                    fg28.linkFilters();
                    break;
                case "rhythm_16":
                    // Reuses the asset that forms the first stage of psych_09, here as a
                    // standalone filter rather than as part of a chain.
                    filter = loadAssetFilter("sf/e");
                    break;
                case "rhythm_17":
                    filter = loadAssetFilter("sf/j");
                    break;
                case "rhythm_18":
                    filter = loadAssetFilter("sf/tb");
                    break;
                default:
                    // An id that has a non-normal config but matches no case still gets a
                    // pass-through filter rather than null.
                    filter = new PassThroughFilter();
            }
        }
        return filter;
    }

    /**
     * Passes the text read by ResFileUtil for assetPath as the only argument to
     * TimedSingleInputFilter, then wraps the result so it satisfies app.effect.Filter. A new
     * filter is built on every call, so a path used in two cases, or twice in one chain, yields
     * separate filter objects.
     */
    public final Filter loadAssetFilter(String assetPath) {
        TimedSingleInputFilter fx = new TimedSingleInputFilter(ResFileUtil.INSTANCE.loadString(assetPath));
        return new DelegatingFilter(fx);
    }


}
