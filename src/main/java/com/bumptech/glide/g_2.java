/*
 * Resolves a numeric template id to a view in two steps: templateClass turns the id into a class
 * name by array index and loads that class, and newView builds an instance through the class's
 * public one-argument Context constructor. No state is kept between calls; each call looks the
 * class up by name again and creates a fresh view, so callers own what they get back. An
 * out-of-range id or an absent class gives null from both methods, while a class that is present
 * but cannot be instantiated makes newView throw.
 */
package com.bumptech.glide;

import android.content.Context;

import anim.view.TextAnimView;

import java.lang.reflect.Constructor;

/**
 * Not Glide: the hype-text template factory. Maps a template id (HTTextAnimItem.id, the ids of the
 * c/ct/*.json configs) to its TextAnimView class and builds a new view of it. Ids 0..34 are the
 * templates that lay their text out line by line (TextAnimView.isSupportedVersion), the rest
 * follow. Classes are looked up by name, so a template missing from the build yields null.
 */
public final class g_2 {

    /**
     * The array index is the template id, so order is the contract: inserting, removing or
     * reordering an entry changes which view every stored id opens, and a new template has to be
     * appended at the end. Each entry is a fully qualified class name passed to Class.forName as
     * written, so a typo or a moved class only shows up at run time as a null result. Some simple
     * names repeat across packages, for example NameCardView at ids 54, 104 and 157 or
     * HypeTextView at 48 and 80, and are told apart only by their package.
     */
    public static final String[] TEMPLATES = new String[]{
            "app.textanim.CharZoomText", // 0
            "app.textanim.ChromaticTextAnimation", // 1
            "app.textanim.ClipSlideText", // 2
            "app.textanim.ColumnWipeAnim", // 3
            "app.textanim.CornerFlyText", // 4
            "app.textanim.DotShaderText", // 5
            "app.textanim.ExpandingBarAnim", // 6
            "app.textanim.FadeInLineText", // 7
            "app.textanim.FlipTextView", // 8
            "app.textanim.GlowTextAnimation", // 9
            "app.textanim.GradientText", // 10
            "app.textanim.JitterTextAnim", // 11
            "app.textanim.LineFadeText", // 12
            "app.textanim.LineSweepText", // 13
            "app.textanim.OvalWipeText", // 14
            "app.textanim.ParticleText", // 15
            "app.textanim.PathTextAnimation", // 16
            "app.textanim.PathTrailAnimation", // 17
            "app.textanim.QuoteTextView", // 18
            "app.textanim.RandomCharText", // 19
            "app.textanim.RandomCharTextAnimation", // 20
            "app.textanim.ShaderRevealAnim", // 21
            "app.textanim.ShadowFadeTextView", // 22
            "app.textanim.ShadowTextAnimation", // 23
            "app.textanim.SkewCharText", // 24
            "app.textanim.SlideRevealText", // 25
            "app.textanim.SplitRevealText", // 26
            "app.textanim.StaggerTextAnimation", // 27
            "app.textanim.StrokeTextView", // 28
            "app.textanim.TypewriterText", // 29
            "app.textanim.WaveText", // 30
            "app.textanim.WordFadeText", // 31
            "app.textanim.WordFadeTextAnimation", // 32
            "app.textanim.WordFlyText", // 33
            "app.textanim.WordSlideText", // 34
            "app.animation.AnimatedLogoView", // 35
            "app.animation.BeautifulPackView", // 36
            "app.animation.ChangeSizeView", // 37
            "app.animation.CharacterNameView", // 38
            "app.animation.CleanCreativeView", // 39
            "app.animation.ColorTextPage", // 40
            "app.animation.ColorsTitleCard", // 41
            "app.animation.ConfectionerCardView", // 42
            "app.animation.CoolDesignPage", // 43
            "app.animation.EasyEditAnimation", // 44
            "app.animation.FoundationSeriesTitleView", // 45
            "app.animation.FreeYourselfView", // 46
            "app.animation.GraphicPromoTitleView", // 47
            "app.animation.HypeTextView", // 48
            "app.animation.HypeTextView2", // 49
            "app.animation.ModernDesignPackView", // 50
            "app.animation.ModernDesignView", // 51
            "app.animation.ModernStyleView", // 52
            "app.animation.NameBannerView", // 53
            "app.animation.NameCardView", // 54
            "app.animation.PainTextAnimation", // 55
            "app.animation.ProfessorTitleCard", // 56
            "app.animation.ResolutionView", // 57
            "app.animation.SimpleTextView", // 58
            "app.animation.SkewedTitleView", // 59
            "app.animation.SmoothMotionView", // 60
            "app.animation.SplashLogoView", // 61
            "app.animation.TextRevealView", // 62
            "app.animation.TitleCardView", // 63
            "app.animation.TypefaceTitleView", // 64
            "app.text.animation.ChristmasTextAnim", // 65
            "app.textanim2.AnimatedTextView", // 66
            "app.textanim2.ClipFrameTextAnim", // 67
            "app.textanim2.FadeScaleTextAnim", // 68
            "app.textanim2.LineSocialView", // 69
            "app.textanim2.NeteaseSocialView", // 70
            "app.textanim2.ScaleRotateTextAnim", // 71
            "app.textanim2.SlideFrameTextAnim", // 72
            "app.textanim2.TelegramBubbleView", // 73
            "app.textanim2.TikTokBubbleView", // 74
            "app.textanim2.TwitchHypeView", // 75
            "app.textanim3.AnimatedTitleView", // 76
            "app.textanim3.ChannelNameAnimView", // 77
            "app.textanim3.CharacterRotateAnim", // 78
            "app.textanim3.HumanResourcesAnimView", // 79
            "app.textanim3.HypeTextView", // 80
            "app.textanim3.LogoAnimationView", // 81
            "app.textanim3.LogoTextView", // 82
            "app.textanim3.SimpleUseView", // 83
            "app.textanim3.SloganTextAnim", // 84
            "app.textanim3.SubscribeButtonView", // 85
            "app.textanim3.SubscribeButtonView2", // 86
            "app.textanim3.ValentineAnimView", // 87
            "app.textanim3.YoutubeLinkView", // 88
            "app.titles.AfterEffectsPromo", // 89
            "app.titles.BounceCurve", // 90
            "app.titles.ChristmasTitleView", // 91
            "app.titles.CurveEvaluator", // 92
            "app.titles.DataTerminalView", // 93
            "app.titles.DynamicTitleView", // 94
            "app.titles.DynamicTitlesAnimation", // 95
            "app.titles.DynamicTitlesView", // 96
            "app.titles.EasyEditTitleAnimation", // 97
            "app.titles.EnvatoOfferView", // 98
            "app.titles.GaugeView", // 99
            "app.titles.IntroAnimationView", // 100
            "app.titles.LessIsMoreAnimation", // 101
            "app.titles.LookAnimation", // 102
            "app.titles.NameBadgeView", // 103
            "app.titles.NameCardView", // 104
            "app.titles.NameCardView2", // 105
            "app.titles.NameLowerThird", // 106
            "app.titles.NameSwipeView", // 107
            "app.titles.ProfileCardView", // 108
            "app.titles.QuoteTextAnim", // 109
            "app.titles.QuoteTextAnimItem", // 110
            "app.titles.QuoteView", // 111
            "app.titles.QuoteView2", // 112
            "app.titles.SaleBannerView", // 113
            "app.titles.SaleBannerView2", // 114
            "app.titles.ShopSalePromo", // 115
            "app.titles.SlidingBarTitle", // 116
            "app.titles.SocialTitleView", // 117
            "app.titles.SportOpenerView", // 118
            "app.titles.SystemInfoTextAnim", // 119
            "app.titles.UniqueDesignTextView", // 120
            "app.titles.UniqueStyleAnimation", // 121
            "app.titles.WaveChart", // 122
            "app.titles.WordRevealView", // 123
            "textanim.ChristmasTextAnim", // 124
            "textanim.ClockCardAnim", // 125
            "textanim.ClockTextAnim", // 126
            "textanim.DarkTextStackView", // 127
            "textanim.FadeSequenceTextAnim", // 128
            "textanim.GoldTextAnim", // 129
            "textanim.HomeAnim", // 130
            "textanim.LoveAnim", // 131
            "textanim.LoveStarAnim", // 132
            "textanim.PinkTextAnim", // 133
            "textanim.RowIntroSequenceTextAnim", // 134
            "textanim.RowMiddleSequenceTextAnim", // 135
            "textanim.StepTextAnimA", // 136
            "textanim.StepTextAnimB", // 137
            "textanim.TodayTextAnim", // 138
            "textanim.TypewriterAnim", // 139
            "textanim.TypewriterFadeAnim", // 140
            "textanim.TypewriterScatterAnim", // 141
            "textanim.WarmTextStackView", // 142
            "textanim.ZoomMirrorSequenceTextAnim", // 143
            "ui.callout.CalloutView", // 144
            "ui.callout.CalloutView2", // 145
            "ui.callout.CalloutView3", // 146
            "ui.callout.CalloutView4", // 147
            "ui.callout.CalloutView5", // 148
            "ui.callout.ChatBubbleCircleView", // 149
            "ui.callout.ChatBubbleRoundView", // 150
            "ui.callout.ColorBlockBubble", // 151
            "ui.callout.CurveEvaluator", // 152
            "ui.callout.HealthCareScene", // 153
            "ui.callout.HumanResourcesView", // 154
            "ui.callout.LabelBarView", // 155
            "ui.callout.LeftTailBubble", // 156
            "ui.callout.NameCardView", // 157
            "ui.callout.OrigamiBannerView", // 158
            "ui.callout.ProfileCardView", // 159
            "ui.callout.PromoBadgeView", // 160
            "ui.callout.RightTailBubble", // 161
            "ui.callout.SaleBanner", // 162
            "ui.callout.SocialHandleView", // 163
            "ui.callout.SocialHandleView2", // 164
            "ui.callout.SocialScene", // 165
            "ui.callout.SocialTextView", // 166
            "ui.callout.SpeakerInfographicView", // 167
            "ui.callout.StarDiscountView", // 168
            "ui.callout.SubscribeAnimationView", // 169
            "ui.callout.WhatsAppPanel", // 170
            "ui.callout.YouTubePanel", // 171
    };

    /**
     * Private so the class is used only through its static methods.
     */
    private g_2() {
    }

    /** Number of registered template ids (ids run from 0 to count() - 1). */
    public static int count() {
        // Currently 172, for the entries at indices 0 to 171; it grows when a name is appended, so
        // loops over ids should use this rather than a fixed number.
        return TEMPLATES.length;
    }

    /** The template class for the id, or null for an unknown id or a class not in the build. */
    @SuppressWarnings("unchecked")
    public static Class<? extends TextAnimView> templateClass(int id) {
        // Bounds check before indexing: id -1 or id 172 returns null here instead of raising
        // ArrayIndexOutOfBoundsException from the array access.
        if (id < 0 || id >= TEMPLATES.length) return null;
        try {
            // Class.forName loads and initialises the named class with this class's loader; the
            // cast is unchecked because of erasure, so this method does not itself verify that the
            // class is a TextAnimView.
            return (Class<? extends TextAnimView>) Class.forName(TEMPLATES[id]);
        } catch (ClassNotFoundException e) {
            // Only ClassNotFoundException is turned into null, which lets a build that leaves a
            // template out still run; errors raised while initialising the class are not caught
            // here.
            return null;
        }
    }

    /** A new view of the template with this id, or null when there is none. */
    public static TextAnimView newView(Context context, int id) {
        // Goes through templateClass so the id range check and the by-name lookup stay in one
        // place.
        Class<? extends TextAnimView> type = templateClass(id);
        // Null here covers both an unknown id and a class absent from the build; callers cannot
        // tell the two apart.
        if (type == null) return null;
        try {
            // Only a public constructor taking exactly one Context is found; a template without
            // one throws NoSuchMethodException, which lands in the catch below.
            Constructor<? extends TextAnimView> constructor = type.getConstructor(Context.class);
            // Each call builds a new, unattached view bound to the given context; nothing is
            // cached, so two calls with id 35 give two separate AnimatedLogoView instances.
            return constructor.newInstance(context);
        } catch (ReflectiveOperationException e) {
            // ReflectiveOperationException covers a missing constructor, an abstract class, an
            // inaccessible constructor and an exception thrown by the constructor itself (wrapped
            // as InvocationTargetException); each becomes an unchecked exception naming the id and
            // class, with the original as cause.
            throw new IllegalStateException("cannot create template " + id + " (" + type.getName() + ")", e);
        }
    }
}
