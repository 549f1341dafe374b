package com.prinevio.videoeditor.model.project.feature;

import java.util.Set;

/**
 * Results are sets, so duplicates collapse. VideoClip never returns null here.
 */
public interface ResIdCollector {
    /**
     * 收集所有资源id
     *
     * @return 资源id集合
     */
    Set<String> collectResId();

    /**
     * 收集所有的HypeText资源id
     *
     * @return 资源id集合
     */
    Set<Integer> collectHypeTextResId();

    /**
     * 收集第三方素材的地址
     *
     * @return 地址集合
     */
    Set<String> collectThirdPartResUrl();
}
