function count = sm_print_charts(dir, charts, background)
%SM_PRINT_CHARTS Prints each Stateflow object of the cell {object 'file' ...} as an SVG file in dir.
%   With background true, the charts are not opened in a window to print them.
if nargin < 3
    background = false;
end
count = 0;
for k = 1:2:numel(charts)
    if ~background
        view(charts{k});
    end
    sfprint(charts{k}, 'svg', fullfile(dir, charts{k + 1}));
    count = count + 1;
end
end
