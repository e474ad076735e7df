// Stand-in for owo-lib's ParentComponent: a component that holds child components; no drawing.
package io.wispforest.owo.ui.core;

import java.util.List;

public interface ParentComponent extends Component {

    List<Component> children();

    ParentComponent padding(Insets padding);

    ParentComponent surface(Surface surface);

    ParentComponent horizontalAlignment(HorizontalAlignment alignment);

    ParentComponent verticalAlignment(VerticalAlignment alignment);
}
