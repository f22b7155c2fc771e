function count = sm_print_charts(dir, charts, background)
%SM_PRINT_CHARTS Prints each Stateflow object of the cell {object 'file' ...} in dir, in the
%   format of the file's extension (svg or png). With background true, the charts are not opened
%   in a window to print them.
if nargin < 3
    background = false;
end
count = 0;
for k = 1:2:numel(charts)
    if ~background
        view(charts{k});
    end
    [~, ~, ext] = fileparts(charts{k + 1});
    sfprint(charts{k}, ext(2:end), fullfile(dir, charts{k + 1}));
    count = count + 1;
end
end
